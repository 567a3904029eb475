package tv.yixia.bobo.livekit.view;

/**
 * Description: Activity的View接口类，定义可操作的行为, 接口只做定义，定义的方法名，和实现名字相同，使之可以直接调用实现的化，这样有利于解耦
 */

public interface BaseView {
}
