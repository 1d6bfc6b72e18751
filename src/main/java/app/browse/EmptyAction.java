package app.browse;

import f.Unit;
import f.d.a.Function0;
import app.util.collections.Lambda;

public final class EmptyAction extends Lambda implements Function0 {
    /**
     * Shared no-op. ResumeSeekPrompt uses it for the "no" choice.
     */
    public static final EmptyAction INSTANCE = new EmptyAction();

    public EmptyAction() {
        super(0);
    }

    @Override
    public Object invoke() {
        return Unit.INSTANCE;
    }
}
