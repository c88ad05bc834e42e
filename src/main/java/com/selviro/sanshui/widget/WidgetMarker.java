/*
 * Empty marker interface with no members, so implementing it adds no behaviour.
 */
package com.selviro.sanshui.widget;

public interface WidgetMarker {
}
