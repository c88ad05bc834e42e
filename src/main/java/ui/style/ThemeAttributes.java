/*
 * Holds one shared table of integer attribute ids in a static array; the abstract class has no
 * other members.
 */
package ui.style;

public abstract class ThemeAttributes {
  /**
   * The 40 ids run in ascending order, with the one small value first; final fixes only the array
   * reference, not its elements.
   */
  public static final int[] attributeIds =
      new int[] {
        16842964,
        2130903164,
        2130903263,
        2130903264,
        2130903769,
        2130903770,
        2130903771,
        2130903772,
        2130903773,
        2130903774,
        2130903775,
        2130903776,
        2130903777,
        2130903778,
        2130903779,

        2130903784, 2130903786, 2130903788,

        2130904044, 2130904045, 2130904046, 2130904047, 2130904048, 2130904049, 2130904050,
        2130904051, 2130904052, 2130904053, 2130904054,

        2130904411,
        2130904414,
        2130904416,
        2130904417,
        2130904418,
        2130904419,
        2130904420,
        2130904421,
        2130904422,
        2130904430,
        2130904431
      };
}
