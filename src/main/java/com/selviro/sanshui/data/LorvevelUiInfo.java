/*
 * Same shape as the JL key settings, but typed for another SDK. TouchAction values give the
 * offered press kinds and UiFunction values give the functions. Eight UiFunction slots cover one,
 * two and three presses and a long press on each side. All fields start null, are set only by
 * setters and are returned as stored. Unlike JLUiInfo there is no toString, so printing one shows
 * only the default Object form.
 */
package com.selviro.sanshui.data;

import java.util.List;
import control.TouchAction;
import control.UiFunction;

/**
 * 芯片厂 SDK 耳机的按键设置在界面上的样子：可选的按法和功能，以及左右耳每种按法当前的功能
 */
public class LorvevelUiInfo {
    /**
     * The list passed to the setter is kept and returned as the same object, so a caller that
     * edits it changes this info too.
     */
    private List<TouchAction> uiActionList;
    private List<UiFunction> uiFunctionList;
    /**
     * Each slot pairs a side with a press kind; nothing checks that a slot's function is one of
     * uiFunctionList.
     */
    private UiFunction leftOneClickFunction;
    private UiFunction leftTwoClickFunction;
    private UiFunction leftThreeClickFunction;
    private UiFunction leftLongClickFunction;
    private UiFunction rightOneClickFunction;
    private UiFunction rightTwoClickFunction;
    private UiFunction rightThreeClickFunction;
    private UiFunction rightLongClickFunction;

    public List<TouchAction> getUiActionList() {
        return uiActionList;
    }

    public void setUiActionList(List<TouchAction> uiActionList) {
        this.uiActionList = uiActionList;
    }

    public List<UiFunction> getUiFunctionList() {
        return uiFunctionList;
    }

    public void setUiFunctionList(List<UiFunction> uiFunctionList) {
        this.uiFunctionList = uiFunctionList;
    }

    public UiFunction getLeftOneClickFunction() {
        return leftOneClickFunction;
    }

    public void setLeftOneClickFunction(UiFunction leftOneClickFunction) {
        this.leftOneClickFunction = leftOneClickFunction;
    }

    public UiFunction getLeftTwoClickFunction() {
        return leftTwoClickFunction;
    }

    public void setLeftTwoClickFunction(UiFunction leftTwoClickFunction) {
        this.leftTwoClickFunction = leftTwoClickFunction;
    }

    public UiFunction getLeftThreeClickFunction() {
        return leftThreeClickFunction;
    }

    public void setLeftThreeClickFunction(UiFunction leftThreeClickFunction) {
        this.leftThreeClickFunction = leftThreeClickFunction;
    }

    public UiFunction getLeftLongClickFunction() {
        return leftLongClickFunction;
    }

    public void setLeftLongClickFunction(UiFunction leftLongClickFunction) {
        this.leftLongClickFunction = leftLongClickFunction;
    }

    public UiFunction getRightOneClickFunction() {
        return rightOneClickFunction;
    }

    public void setRightOneClickFunction(UiFunction rightOneClickFunction) {
        this.rightOneClickFunction = rightOneClickFunction;
    }

    public UiFunction getRightTwoClickFunction() {
        return rightTwoClickFunction;
    }

    public void setRightTwoClickFunction(UiFunction rightTwoClickFunction) {
        this.rightTwoClickFunction = rightTwoClickFunction;
    }

    public UiFunction getRightThreeClickFunction() {
        return rightThreeClickFunction;
    }

    public void setRightThreeClickFunction(UiFunction rightThreeClickFunction) {
        this.rightThreeClickFunction = rightThreeClickFunction;
    }

    public UiFunction getRightLongClickFunction() {
        return rightLongClickFunction;
    }

    public void setRightLongClickFunction(UiFunction rightLongClickFunction) {
        this.rightLongClickFunction = rightLongClickFunction;
    }
}
