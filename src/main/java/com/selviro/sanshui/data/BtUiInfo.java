/*
 * Data holder for the button settings screen of earbuds that use the private protocol. It keeps
 * two option lists, the press types and the functions offered, and one assigned function for each
 * press type on each side. Nothing here links these together: the object only stores what its
 * setters receive.
 */
package com.selviro.sanshui.data;

import java.util.List;
import control.BluetoothButton;
import control.PressAction;

/**
 * 私有协议耳机的按键设置在界面上的样子：可选的按法和功能，以及左右耳每种按法当前的功能
 */
public class BtUiInfo {
    /**
     * The press types the screen offers. The setter stores the list reference as given, without a
     * copy.
     */
    private List<PressAction> uiActionList;
    /**
     * The functions the user may pick from. Nothing here checks that an assigned function below is
     * one of them.
     */
    private List<BluetoothButton> uiFunctionList;
    /**
     * Assigned function for a single press on the left bud. It stays null until set, like every
     * function field below.
     */
    private BluetoothButton leftOneClickFunction;
    /**
     * Assigned function for a double press on the left bud.
     */
    private BluetoothButton leftTwoClickFunction;
    /**
     * Assigned function for a triple press on the left bud.
     */
    private BluetoothButton leftThreeClickFunction;
    /**
     * Assigned function for a long press on the left bud.
     */
    private BluetoothButton leftLongClickFunction;
    /**
     * Assigned function for a quadruple press on the left bud. Each side has five assignment
     * fields, one per press type.
     */
    private BluetoothButton leftFourClickFunction;
    /**
     * The right bud's five fields mirror the left ones, press type for press type, so the two
     * sides can be set independently.
     */
    private BluetoothButton rightOneClickFunction;
    private BluetoothButton rightTwoClickFunction;
    private BluetoothButton rightThreeClickFunction;
    private BluetoothButton rightLongClickFunction;
    private BluetoothButton rightFourClickFunction;

    public List<PressAction> getUiActionList() {
        return uiActionList;
    }

    /**
     * Replaces the reference. Later changes to the caller's list show through this object too.
     */
    public void setUiActionList(List<PressAction> uiActionList) {
        this.uiActionList = uiActionList;
    }

    public List<BluetoothButton> getUiFunctionList() {
        return uiFunctionList;
    }

    /**
     * Replaces the function list reference as given, without a copy.
     */
    public void setUiFunctionList(List<BluetoothButton> uiFunctionList) {
        this.uiFunctionList = uiFunctionList;
    }

    public BluetoothButton getLeftOneClickFunction() {
        return leftOneClickFunction;
    }

    /**
     * Each setter writes only its own field, so changing one side or press type leaves the others
     * alone.
     */
    public void setLeftOneClickFunction(BluetoothButton leftOneClickFunction) {
        this.leftOneClickFunction = leftOneClickFunction;
    }

    public BluetoothButton getLeftTwoClickFunction() {
        return leftTwoClickFunction;
    }

    public void setLeftTwoClickFunction(BluetoothButton leftTwoClickFunction) {
        this.leftTwoClickFunction = leftTwoClickFunction;
    }

    public BluetoothButton getLeftThreeClickFunction() {
        return leftThreeClickFunction;
    }

    public void setLeftThreeClickFunction(BluetoothButton leftThreeClickFunction) {
        this.leftThreeClickFunction = leftThreeClickFunction;
    }

    public BluetoothButton getLeftLongClickFunction() {
        return leftLongClickFunction;
    }

    public void setLeftLongClickFunction(BluetoothButton leftLongClickFunction) {
        this.leftLongClickFunction = leftLongClickFunction;
    }

    public BluetoothButton getLeftFourClickFunction() {
        return leftFourClickFunction;
    }

    public void setLeftFourClickFunction(BluetoothButton leftFourClickFunction) {
        this.leftFourClickFunction = leftFourClickFunction;
    }

    public BluetoothButton getRightOneClickFunction() {
        return rightOneClickFunction;
    }

    public void setRightOneClickFunction(BluetoothButton rightOneClickFunction) {
        this.rightOneClickFunction = rightOneClickFunction;
    }

    public BluetoothButton getRightTwoClickFunction() {
        return rightTwoClickFunction;
    }

    public void setRightTwoClickFunction(BluetoothButton rightTwoClickFunction) {
        this.rightTwoClickFunction = rightTwoClickFunction;
    }

    public BluetoothButton getRightThreeClickFunction() {
        return rightThreeClickFunction;
    }

    public void setRightThreeClickFunction(BluetoothButton rightThreeClickFunction) {
        this.rightThreeClickFunction = rightThreeClickFunction;
    }

    public BluetoothButton getRightLongClickFunction() {
        return rightLongClickFunction;
    }

    public void setRightLongClickFunction(BluetoothButton rightLongClickFunction) {
        this.rightLongClickFunction = rightLongClickFunction;
    }

    public BluetoothButton getRightFourClickFunction() {
        return rightFourClickFunction;
    }

    public void setRightFourClickFunction(BluetoothButton rightFourClickFunction) {
        this.rightFourClickFunction = rightFourClickFunction;
    }
}
