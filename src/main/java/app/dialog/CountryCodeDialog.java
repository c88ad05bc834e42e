/*
 * Full-screen bottom dialog that lists country entries with their phone codes and filters them by
 * search text. onCreateDialog inflates and checks the layout, builds the binding, and sets up the
 * list adapter and search listener. It then loads phoneCode.json from assets into countryCodes and
 * shows the list. filterCountries reads countryCodes and the adapter, so it can only run after
 * onCreateDialog. Each call to it submits a new filtered list to the adapter.
 */
package app.dialog;

import android.os.Bundle;
import ai.adapter.CountryCodeAdapter;
import app.callback2.CallbackDispatcher;
import app.text.StringUtils;
import app.ui.listener.DeviceCallbackHandler;
import views.ViewFinder;
import util.WindowUtils;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.u_2;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selviro.ai.data.CountryCodeAndPhoneCode;
import com.selviro.sanshui.R;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import media2.JsonUtil;

/**
 * 国家选择提示框。
 * 
 * <p>该类是一个 AndroidX 的 {@link androidx.fragment.app.DialogFragment}，用于展示一个底部国家代码选择框，
 * 用户可以选择自己的国家或地区代码。</p>
 * 
 * <p>主要功能：</p>
 * <p>• 根据用户输入进行过滤国家代码</p>
 * <p>• 显示并配置对话框的样式和行为</p>
 * 
 * <p>此类通过 RecyclerView 展示国家代码列表，并支持根据用户输入过滤结果。</p>
 * 
 * <p><strong>注意：</strong>该对话框采用了适配器模式，并且要确保在动态加载数据时正确维护列表。</p>
 */
public class CountryCodeDialog extends androidx.fragment.app.DialogFragment
{
	public static final int defaultIndex;
	public u_2 binding;
	public CountryCodeAdapter adapter;
	/**
	 * Full parsed list from the asset file. Filtering never changes it; it only builds new lists
	 * from it.
	 */
	public List countryCodes;
	public SearchListener listener;

	/**
	 * Keeps an entry when the filter occurs in its Chinese name as is, in its English name
	 * ignoring case, or in its phone code. For example, filter "chi" matches an English name
	 * "China" once both are lowercased.
	 */
	public static void filterCountries(CountryCodeDialog dialog, String filter)
	{
		List filteredCountries = new ArrayList();
		// An empty filter submits the full list here. The loop below then keeps every entry as
		// well, since contains of an empty string is always true, so the final list matches the
		// full one.
		if (StringUtils.isEmpty(filter)) dialog.adapter.submitList(dialog.countryCodes);

		// 遍历国家列表，进行过滤
		for (CountryCodeAndPhoneCode countryCode : (List<CountryCodeAndPhoneCode>) dialog.countryCodes)
		{
			if (countryCode.getChineseName().contains(filter)
				|| countryCode.getEnglishName().toLowerCase().contains(filter.toLowerCase())
				|| countryCode.getPhoneCode().contains(filter))
			{
				filteredCountries.add(countryCode);
			}
		}
		// 更新 RecyclerView 的适配器
		dialog.adapter.submitList(filteredCountries);
	}

	@Override
	public final Dialog onCreateDialog(Bundle savedInstanceState)
	{
		FragmentActivity activity = this.requireActivity();
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);

		View     view = this.requireActivity().getLayoutInflater().inflate(R.layout.ai_dialog_country_code, null,
                                                                           false);
		// Tracks the ID being looked up, so the exception at the end names the first missing view.
		int      id;
		ConstraintLayout clTitleBar;
		ImageView        ivBack;
		RecyclerView     rvCode;
		SearchView       svSearch;
		TextView         tvTitle;
		id = R.id.cl_title_bar;
		clTitleBar = (ConstraintLayout) ViewFinder.findChildViewById(view, R.id.cl_title_bar);
		if (clTitleBar != null)
		{
			id = R.id.iv_back;
			ivBack = (ImageView) ViewFinder.findChildViewById(view, R.id.iv_back);
			if (ivBack != null)
			{
				id = R.id.rv_code;
				rvCode = (RecyclerView) ViewFinder.findChildViewById(view, R.id.rv_code);
				if (rvCode != null)
				{
					id = R.id.sv_search;
					svSearch = (SearchView) ViewFinder.findChildViewById(view, R.id.sv_search);
					if (svSearch != null)
					{
						id = R.id.tv_title;
						tvTitle = (TextView) ViewFinder.findChildViewById(view, R.id.tv_title);
						if (tvTitle != null)
						{
							FrameLayout layout = (FrameLayout) view;
							u_2 views = new u_2(layout, clTitleBar, ivBack, rvCode, svSearch, tvTitle, 9);
							this.binding = views;
							SearchView searchView = (SearchView) views.f;
							// Expanding the search view shows its query field right away. Clearing
							// focus afterwards leaves it unfocused when the dialog opens.
							searchView.onActionViewExpanded();
							((SearchView) views.f).clearFocus();
							this.requireContext();
							LinearLayoutManager layoutManager = new LinearLayoutManager(requireContext(), RecyclerView.VERTICAL, false);
							((RecyclerView) views.e).setLayoutManager(layoutManager);
							((RecyclerView) views.e).setAdapter(adapter = new CountryCodeAdapter(
                                    WindowUtils.isChineseLocale(this.requireContext())));
							((SearchView) views.f).setOnQueryTextListener(new DeviceCallbackHandler(1, this));
							// The adapter above is built with a flag from whether the context's
							// locale is Chinese, and its listener is attached here after creation.
							adapter.listener = new CallbackDispatcher(15, this);

							Context context = this.requireContext();
							StringBuilder json = new StringBuilder();

							// Lines are joined without newline characters. If reading throws, the
							// trace is printed and parsing proceeds with whatever text was
							// collected.
							try (InputStream inputStream = context.getAssets().open("phoneCode.json");
								InputStreamReader inputStreamReader = new InputStreamReader(inputStream);
								BufferedReader reader = new BufferedReader(inputStreamReader))
							{

								String line;
								while ((line = reader.readLine()) != null)
								{
									json.append(line);
								}
							} catch (IOException e)
							{
								e.printStackTrace();
							}

							// 将 json 转换成对象
							Type type = (new CountryCodeListType()).getType();
							// CountryCodeListType supplies the full generic ArrayList type, so the
							// parser builds typed entries that filterCountries casts to
							// CountryCodeAndPhoneCode.
							this.countryCodes = (List) JsonUtil.fromJson(json.toString(), type);
							adapter.submitList(this.countryCodes);

							((ImageView) views.d)
									.setOnClickListener(new com.google.android.material.datepicker.t_2(10, this));
							builder.setView((FrameLayout) views.b);
							Dialog dialog = builder.create();
							// Outside taps close the dialog, and the background is dimmed to 0.4.
							dialog.setCanceledOnTouchOutside(true);
							dialog.getWindow().setDimAmount(0.4f);
							return dialog;
						}
					}
				}
			}
		}
		String missingId = view.getResources().getResourceName(id);
		throw new NullPointerException("Missing required view with ID: ".concat(missingId));
	}

	@Override
	public final void onStart()
	{
		super.onStart();
		Dialog dialog = getDialog();
		if (dialog == null)
		{
			return;
		}
		Window window = dialog.getWindow();
		if (window == null) return;
		window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		DisplayMetrics dm = new DisplayMetrics();
		this.requireActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);

		// 设置位置和尺寸
		WindowManager.LayoutParams params = window.getAttributes();
		params.gravity = Gravity.BOTTOM;
		params.width = ViewGroup.LayoutParams.MATCH_PARENT;
		// Height matches the parent, unlike the photo dialog's content height, so the list fills
		// the screen.
		params.height = ViewGroup.LayoutParams.MATCH_PARENT;
		window.setAttributes(params);
	}

	static
	{
		defaultIndex = 0;
	}
}
