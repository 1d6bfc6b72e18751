/*
 * Writes its text to chtpl.cache in the cache directory when invoked; mask 4 makes FileCache use
 * the ".cache" suffix in place of the null sig.
 */
package app.database;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class SaveChtplTask extends Lambda implements Function0 {
    public final String text;

    public SaveChtplTask(String text) {
        super(0);
        this.text = text;
    }

    @Override
    public Object invoke() {
        FileCache.writeEntry(FileCache.INSTANCE, "chtpl", this.text, (String) null, 4);
        return Unit.INSTANCE;
    }
}
