package model;

/**
 * Which batteries a product shows: both earbuds and the case, the two earbuds, or one.
 */
public enum EarSupport {
    ALL, DOUBLE, SINGLE
}
