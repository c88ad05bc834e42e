/*
 * Gson type token for the ArrayList of country entries parsed from JSON.
 */
package app.dialog;

import com.google.gson.reflect.TypeToken;
import com.selviro.ai.data.CountryCodeAndPhoneCode;

import java.util.ArrayList;

class CountryCodeListType extends TypeToken<ArrayList<CountryCodeAndPhoneCode>>
{
}
