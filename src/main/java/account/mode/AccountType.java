/*
 * Lists the account types, of which GAIA is the only constant.
 */
package account.mode;

public enum AccountType {
  GAIA
}
