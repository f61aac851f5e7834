/*
 * An invoke whose result is one of several interchangeable invokes, picked by the user through an
 * IChooser or reused from an earlier pick. choice() pipes the picked invoke onward, so the caller
 * gets an Invoke typed by that invoke's Result.
 */
package com.lorvonix.lib.commonbusiness.ymmbase.invoke;

import com.lorvonix.lib.commonbusiness.ymmbase.chooser.IChooser;

/**
 * 有多个同样功能的方法，用with chooser可以调用用户选择的功能
 * <p/>
 */
public class ChooserInvoke<Invoker, Result,
        T extends Invoke<Invoker, Result>>
        extends InvokeImpl<Invoker, T> {

    private IChooser<T> chooser;

    private T chosen;

    /**
     * The single-argument constructor sets this to true, so the chooser is shown on every call.
     */
    private boolean alwaysChoose;

    private IChooser.OnChooseListener<T> chooseListener = new IChooser.OnChooseListener<T>() {
        @Override
        public void onChoose(IChooser<T> chooser, T invoke) {
            // The pick is kept so that later calls can reuse it when alwaysChoose is false.
            chosen = invoke;
            setResult(invoke);
        }
    };

    public ChooserInvoke(IChooser<T> chooser) {
        this(chooser, true);
    }

    public ChooserInvoke(IChooser<T> chooser, boolean alwaysChoose) {
        this.chooser = chooser;
        this.alwaysChoose = alwaysChoose;
    }

    @Override
    protected void invokeInternal(Invoker invoker) {
        // 非每次都选择时，复用上次选中的结果
        if (alwaysChoose || chosen == null) {
            // While nothing has been picked yet, the chooser is shown even when alwaysChoose is
            // false.
            chooser.show(chooseListener);
        } else {
            setResult(chosen);
        }
    }

    public Invoke<Invoker, Result> choice() {
        return pipe(new Route<Invoker, T, Result>() {
            @Override
            public Invoke<Invoker, Result> route(T chosen) {
                return chosen;
            }
        });
    }

    @Override
    protected boolean isSuccess(T invoke) {
        // A null pick counts as a failure.
        return invoke != null;
    }
}
