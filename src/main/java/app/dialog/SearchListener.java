/*
 * Callback handed a query string each time one is reported.
 */
package app.dialog;

public interface SearchListener
{
	void onQueryChanged(String query);
}
