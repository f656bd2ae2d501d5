/*
 * Loads rows from the saved service response into a searchable list, with a spinner shown while
 * loading. onCreateView binds the views, builds a main-thread handler and starts a background
 * thread. That thread takes the JSON payload from Constants.ServiceResp and has jsonParsing fill
 * SecArr, then sends message 1 so the handler binds the adapter. An empty payload hides the label,
 * while an empty array or any failure shows it, each through runnables posted to the main looper.
 * The search box filters the adapter by lowercased text once the adapter exists.
 */
package com.tormetro.BranchMbos;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.tormetro.Common.Constants;
import com.tormetro.CustomAdapter.CustAdaPoOpenVal;
import com.tormetro.CustomAdapter.PoOpenValGetSet;
import com.victor.loading.rotate.RotateLoading;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

public class PoOpeningValFragment extends Fragment {

	/**
	 * Written on the background thread by jsonParsing and read on the main thread by message 1,
	 * which is sent only after the list is complete.
	 */
	List<PoOpenValGetSet> SecArr;
	ListView listView1;
	CustAdaPoOpenVal custAdaPoOpenVal;
	View view;
	EditText editsearch;
	TextView tv;
	Handler uiHandler;
	/**
	 * JSON keys read from each element of the "GT" array, each feeding one PoOpenValGetSet setter.
	 */
	final String NODE_CLIENTCODE = "CCLIENTCODE";

	final String NODE_SCRIPCODE = "CSCRIPCODE";
	final String NODE_SCRIPNAME = "CSCRIPNAME";
	final String NODE_OPENINGSTOCK = "NOPENINGSTOCK";
	final String NODE_MARKETRATE = "NMARKETRATE";
	final String NODE_SECAMOUNT = "NSECAMOUNT";
	RotateLoading progressBar1;
	public Handler handler = null;
	DecimalFormat df = new DecimalFormat("0.00");


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fragment_po_opening_val, container,
				false);
		listView1 = (ListView) view.findViewById(R.id.lstRakStockMrgn);
		progressBar1 = (RotateLoading) view.findViewById(R.id.basic);
		editsearch = (EditText) view.findViewById(R.id.search);
		progressBar1.start();

		tv = (TextView) view.findViewById(R.id.lblmarquee);
		tv.setVisibility(View.GONE);
		tv.setSelected(true);

		// Created inside onCreateView, so it runs on the main thread and may touch views. Only
		// message 1 is acted on; other codes are ignored.
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case 1:
					try {
						custAdaPoOpenVal = new CustAdaPoOpenVal(getActivity(), SecArr);
						listView1.setAdapter(custAdaPoOpenVal);
						// Reapplies search text typed while the data was still loading, lowercased
						// the same way as the text watcher does.
						if (editsearch.getText().length() > 0) {
							custAdaPoOpenVal.filter(editsearch.getText().toString().toLowerCase(Locale.getDefault()));
						}
						progressBar1.stop();
					} catch (Exception ex) {
						// If binding fails, the spinner is still stopped after 100 ms so it does
						// not spin forever.
						Handler handler = new Handler(Looper.getMainLooper());
						handler.postDelayed(new Runnable() {
							@Override
							public void run() {
								progressBar1.stop();
							}
						}, 100);
					}
				}
			}
		};

		// Parsing runs off the main thread, so every view change below goes through the handler or
		// a main-looper post.
		new Thread() {
			public void run() {
				try {
					String strServiceRes = Constants.ServiceResp.trim();

					// the fifth '~'-separated field of the service response holds the JSON payload
					String[] tokens = strServiceRes.split("\\~", -1);
					// A response with fewer than five fields throws here. The catch below then
					// stops the spinner and shows the marquee.
					String response = tokens[4];


					// An empty fifth field means no rows: after 500 ms the label is hidden and the
					// spinner stopped, without showing the marquee.
					if (response.equals("")) {
						Handler handler = new Handler(Looper.getMainLooper());
						handler.postDelayed(new Runnable() {
							@Override
							public void run() {
								tv.setVisibility(View.GONE);
								// The later call wins, so the label ends INVISIBLE and keeps its
								// layout space.
								tv.setVisibility(View.INVISIBLE);
								progressBar1.stop();
							}
						}, 500);
					}else
						jsonParsing(response);
				} catch (Exception ex) {
					ex.getMessage();
					showEmptyState();
				}

			}
		}.start();
		// Filters on every edit with lowercased text in the default locale.
		editsearch.addTextChangedListener(new TextWatcher()

			   {
				   @Override
				   public void afterTextChanged(Editable s) {
					   try {
						   String text = editsearch.getText().toString()
								   .toLowerCase(Locale.getDefault());
						   // custAdaPoOpenVal stays null until message 1 is handled. Text typed
						   // before then is caught below; the handler applies it once the list is
						   // bound.
						   custAdaPoOpenVal.filter(text);
					   } catch (Exception ex) {
						   ex.getMessage();
					   }
				   }

				   @Override
				   public void beforeTextChanged(CharSequence s, int start,
												 int count, int after) {

				   }

				   @Override
				   public void onTextChanged(CharSequence s, int start,
											 int before, int count) {
				   }
			   }

		);
		return view;
	}

	/**
	 * Expects an object holding the array "GT"; a missing key or malformed JSON throws and falls
	 * to showEmptyState. SecArr is replaced rather than appended to.
	 */
	private void jsonParsing(String response) {
		try {

			JSONObject mainJsonObject = new JSONObject(response);

			JSONArray objJsonArr = mainJsonObject.getJSONArray("GT");

			SecArr = new ArrayList<PoOpenValGetSet>();

			if (objJsonArr.length() != 0) {
				for (int i = 0; i < objJsonArr.length(); i++) {
					PoOpenValGetSet objItem = new PoOpenValGetSet();
					JSONObject jObject = objJsonArr.getJSONObject(i);


					// Each field follows the same rule: a missing key, an empty string or the
					// literal text "null" is stored as "". For example, {"CSCRIPNAME":"null"}
					// gives a scrip name of "".
					if (jObject.has(NODE_CLIENTCODE) && !jObject.getString(NODE_CLIENTCODE).equals("") && !jObject.getString(NODE_CLIENTCODE).equals("null"))
						objItem.set_clientcode(jObject.getString(NODE_CLIENTCODE));
					else
						objItem.set_clientcode("");

					if (jObject.has(NODE_SCRIPCODE) && !jObject.getString(NODE_SCRIPCODE).equals("") && !jObject.getString(NODE_SCRIPCODE).equals("null"))
						objItem.set_scripCode(jObject.getString(NODE_SCRIPCODE));
					else
						objItem.set_scripCode("");

					if (jObject.has(NODE_SCRIPNAME) && !jObject.getString(NODE_SCRIPNAME).equals("") && !jObject.getString(NODE_SCRIPNAME).equals("null"))
						objItem.set_scripName(jObject.getString(NODE_SCRIPNAME));
					else
						objItem.set_scripName("");

					if (jObject.has(NODE_OPENINGSTOCK) && !jObject.getString(NODE_OPENINGSTOCK).equals("") && !jObject.getString(NODE_OPENINGSTOCK).equals("null"))
						objItem.set_openStk(jObject.getString(NODE_OPENINGSTOCK));
					else
						objItem.set_openStk("");

					if (jObject.has(NODE_MARKETRATE) && !jObject.getString(NODE_MARKETRATE).equals("") && !jObject.getString(NODE_MARKETRATE).equals("null"))
						objItem.set_MktRate(jObject.getString(NODE_MARKETRATE));
					else
						objItem.set_MktRate("");

					if (jObject.has(NODE_SECAMOUNT) && !jObject.getString(NODE_SECAMOUNT).equals("") && !jObject.getString(NODE_SECAMOUNT).equals("null"))
						objItem.set_secAmt(jObject.getString(NODE_SECAMOUNT));
					else
						objItem.set_secAmt("");

					SecArr.add(objItem);
				}
				// Sent once, after the loop finishes, so the adapter is built from the full list.
				handler.sendEmptyMessage(1);

			} else {

					// An empty "GT" array shows the marquee after 1 second and hides the spinner
					// by visibility rather than stop().
					Handler handler = new Handler(Looper.getMainLooper());
					handler.postDelayed(new Runnable() {
						@Override
						public void run() {
							tv.setSelected(true);
							tv.setVisibility(View.VISIBLE);
							progressBar1.setVisibility(View.INVISIBLE);
						}
					}, 1000);

			}

		} catch (Exception ex) {
			ex.getMessage();
			showEmptyState();
		}
	}

	/**
	 * Callers run on the background thread, so the label and spinner changes are posted to the
	 * main looper.
	 */
	private void showEmptyState() {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				tv.setSelected(true);
				tv.setVisibility(View.VISIBLE);
				progressBar1.stop();
			}
		});
	}
}
