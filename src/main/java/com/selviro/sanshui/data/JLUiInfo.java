/*
 * Holds one snapshot of a device's key settings for a screen to read. It has two lists of the
 * offered choices (PressAction and JlButton values) and eight slots. Each slot holds one JlButton,
 * for one, two or three presses or a long press, on the left or the right side. Every field starts
 * null and changes only through its setter. Nothing here checks that a slot's value is among the
 * offered choices.
 */
package com.selviro.sanshui.data;

import java.util.List;
import control.JlButton;
import control.PressAction;

/**
 * Key settings of a JieLi (JL) device as the key-setting screen shows them: the press actions and functions it offers, and the function on each press of each side.
 */
public class JLUiInfo {
    /**
     * The getter returns this same list object, not a copy, so a caller's edits to it show up
     * here.
     */
    private List<PressAction> uiActionList;
    private List<JlButton> uiFunctionList;
    /**
     * The four left slots here and the four right slots below each hold the function for one press
     * kind, and stay null until their setter is called.
     */
    private JlButton leftOneClickFunction;
    private JlButton leftTwoClickFunction;
    private JlButton leftThreeClickFunction;
    private JlButton leftLongClickFunction;
    private JlButton rightOneClickFunction;
    private JlButton rightTwoClickFunction;
    private JlButton rightThreeClickFunction;
    private JlButton rightLongClickFunction;

    public List<PressAction> getUiActionList() {
        return uiActionList;
    }

    /**
     * Keeps the given reference as is, so later changes to the caller's list are seen through this
     * object.
     */
    public void setUiActionList(List<PressAction> uiActionList) {
        this.uiActionList = uiActionList;
    }

    public List<JlButton> getUiFunctionList() {
        return uiFunctionList;
    }

    public void setUiFunctionList(List<JlButton> uiFunctionList) {
        this.uiFunctionList = uiFunctionList;
    }

    public JlButton getLeftOneClickFunction() {
        return leftOneClickFunction;
    }

    public void setLeftOneClickFunction(JlButton leftOneClickFunction) {
        this.leftOneClickFunction = leftOneClickFunction;
    }

    public JlButton getLeftTwoClickFunction() {
        return leftTwoClickFunction;
    }

    public void setLeftTwoClickFunction(JlButton leftTwoClickFunction) {
        this.leftTwoClickFunction = leftTwoClickFunction;
    }

    public JlButton getLeftThreeClickFunction() {
        return leftThreeClickFunction;
    }

    public void setLeftThreeClickFunction(JlButton leftThreeClickFunction) {
        this.leftThreeClickFunction = leftThreeClickFunction;
    }

    public JlButton getLeftLongClickFunction() {
        return leftLongClickFunction;
    }

    public void setLeftLongClickFunction(JlButton leftLongClickFunction) {
        this.leftLongClickFunction = leftLongClickFunction;
    }

    public JlButton getRightOneClickFunction() {
        return rightOneClickFunction;
    }

    public void setRightOneClickFunction(JlButton rightOneClickFunction) {
        this.rightOneClickFunction = rightOneClickFunction;
    }

    public JlButton getRightTwoClickFunction() {
        return rightTwoClickFunction;
    }

    public void setRightTwoClickFunction(JlButton rightTwoClickFunction) {
        this.rightTwoClickFunction = rightTwoClickFunction;
    }

    public JlButton getRightThreeClickFunction() {
        return rightThreeClickFunction;
    }

    public void setRightThreeClickFunction(JlButton rightThreeClickFunction) {
        this.rightThreeClickFunction = rightThreeClickFunction;
    }

    public JlButton getRightLongClickFunction() {
        return rightLongClickFunction;
    }

    public void setRightLongClickFunction(JlButton rightLongClickFunction) {
        this.rightLongClickFunction = rightLongClickFunction;
    }

    @Override
    public String toString() {
        // Prints both lists through their own toString, then all eight slots in field order; a
        // null field prints as null.
        return "JLUiInfo{" + "uiActionList=" + uiActionList + ", " + "uiFunctionList=" + uiFunctionList + ", " + "leftOneClickFunction=" + leftOneClickFunction + ", " + "leftTwoClickFunction=" + leftTwoClickFunction + ", " + "leftThreeClickFunction=" + leftThreeClickFunction + ", " + "leftLongClickFunction=" + leftLongClickFunction + ", " + "rightOneClickFunction=" + rightOneClickFunction + ", " + "rightTwoClickFunction=" + rightTwoClickFunction + ", " + "rightThreeClickFunction=" + rightThreeClickFunction + ", " + "rightLongClickFunction=" + rightLongClickFunction + "}";
    }
}
