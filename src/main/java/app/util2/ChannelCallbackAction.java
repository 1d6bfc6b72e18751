/*
 * Adapts a one-argument callback and a fixed channel into a no-argument function. Each invoke
 * passes that same channel to the callback and returns Unit, ignoring the callback's result.
 */
package app.util2;

import app.browse.model.Channel;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class ChannelCallbackAction extends Lambda implements Function0 {

  public final Function1 callback;
  public final Channel channel;

  public ChannelCallbackAction(Function1 callback, Channel channel) {
    super(0);
    this.callback = callback;
    this.channel = channel;
  }

  @Override
  public Object invoke() {
    this.callback.invoke(this.channel);
    return Unit.INSTANCE;
  }
}
