package androidx.appcompat.widget;

import android.support.v4.media.h_2;

import menu.AsrEngineSession;
import menu.MenuModel;

/**
 * The presenter of a toolbar's action menu: c the menu, e the callback told of sub-menus and of
 * the menu closing, h the menu view, t the overflow popup while it is shown, v the pending
 * "open overflow" step, y the id of the sub-menu item last opened. g() tells whether the overflow
 * popup is shown.
 */
public final class m_2 {

    public MenuModel c;
    public AsrEngineSession e;
    public Object h;
    public h_2 t;
    public Runnable v;
    public int y;

    public m_2(MenuModel menu, AsrEngineSession callback) {
        this.c = menu;
        this.e = callback;
    }

    public boolean g() {
        return t != null && t.isShowing();
    }
}
