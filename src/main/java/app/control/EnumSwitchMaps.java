/*
 * Empty abstract class with no members and no behavior.
 */
package app.control;

public abstract class EnumSwitchMaps {

}
