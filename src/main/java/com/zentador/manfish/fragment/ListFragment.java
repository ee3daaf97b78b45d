/*
 * Fetches the trip list as JSON from a fixed endpoint, fills a TripAdapter with TripCall objects,
 * and binds that adapter to a ListView. Tapping a row opens TripInfoActivity with that trip's
 * detail URL. Order matters: onCreate takes the host activity and builds the adapter.
 * onViewCreated finds the list, wires clicks and starts the request. The response callback then
 * clears the adapter, refills it and sets it on the list. The fragment relies on being hosted by
 * MainActivity.
 */
package com.zentador.manfish.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.JsonRequest;
import com.zentador.manfish.R;
import com.zentador.manfish.activity.MainActivity;
import com.zentador.manfish.activity.TripInfoActivity;
import com.zentador.manfish.application.ManFishApplication;
import com.zentador.manfish.entity.TripCall;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ListFragment extends Fragment {
    private static final String ARG_PARAM_URL = "param_url";

    private MainActivity activity;

    private TripAdapter adapter;
    private ListView listView;

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param api api url address.
     * @return A new instance of fragment ListFragment.
     */
    public static ListFragment newInstance(String api) {
        // The api string is stored in the arguments bundle, which the fragment manager keeps
        // across recreation of the fragment.
        ListFragment fragment = new ListFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM_URL, api);
        fragment.setArguments(args);
        return fragment;
    }

    public ListFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.i("ListFragment", "onCreate");
        // The cast throws ClassCastException if the host is not MainActivity. The title is reset
        // to the app name each time the fragment is created.
        activity = (MainActivity) getActivity();
        activity.setTitle(R.string.app_name);

        // Every later response refills this one adapter, and the click handler reads trips from
        // it.
        adapter = new TripAdapter(activity);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        Log.i("ListFragment", "onCreateView");
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_main, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Log.i("ListFragment", "onViewCreated");
        // Looks the list up through the activity's view hierarchy, not through the view passed to
        // this method.
        listView = (ListView) activity.findViewById(R.id.listView);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // The position maps straight to the adapter's list index, and only a non-null trip
                // starts the detail screen.
                TripCall trip = (TripCall) adapter.getItem(position);
                if (trip != null) {
                    Intent intent = new Intent(activity, TripInfoActivity.class);
                    intent.putExtra("com.zentador.manfish.activity.TripInfoActivity.url", "http://wx.tripservice.example/trip/" + trip.getId() + "?sfm=app_android");
                    activity.startActivity(intent);
                }
            }
        });
        // A new request is sent each time the view is created. A tab switch replaces this fragment
        // without a back stack, so returning to the tab fetches the list again.
        getTrip();
    }

    @Override
    public void onPause() {
        super.onPause();
        Log.i("ListFragment", "onPause");
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.i("ListFragment", "onResume");
    }

    @Override
    public void onInflate(Activity activity, AttributeSet attrs, Bundle savedInstanceState) {
        super.onInflate(activity, attrs, savedInstanceState);
        Log.i("ListFragment", "onInflate");
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        Log.i("ListFragment", "onLowMemory");
    }


    private void getTrip() {
        Log.i("ListFragment", "getTrip");
        // With a null request body, Volley's JsonObjectRequest sends a GET.
        JsonRequest<JSONObject> request = new JsonObjectRequest("http://wx.tripservice.example/trip/triplist",
                null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject jsonObject) {
                JSONArray tripList = null;
                try {
                    // The list is cleared before parsing. If parsing fails partway, the list keeps
                    // only the trips added before the failure.
                    adapter.clear();
                    tripList = jsonObject.getJSONArray("tripList");
                    for (int i = 0; i < tripList.length(); i++) {
                        JSONObject tripJson = tripList.getJSONObject(i);
                        TripCall trip = new TripCall();
                        // getString throws JSONException when a key is missing, which ends the
                        // loop at that trip.
                        trip.setId(tripJson.getString("id"));
                        trip.setTitle(tripJson.getString("title"));
                        trip.setMarketPrice(tripJson.getString("marketPrice"));
                        trip.setShortDescr(tripJson.getString("shortDescr"));
                        trip.setCover(tripJson.getString("listCover") + "@600w_85Q_1x.jpg");
                        adapter.add(trip);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Runs even after a parse error, so the list shows whatever was added; setting the
                // adapter again makes the ListView re-read it.
                listView.setAdapter(adapter);
                // Logs 0 when the "tripList" key was missing and tripList stayed null.
                Log.i("ListFragment", "tripList:" + (tripList != null ? tripList.length() : 0));
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // A failed request is only printed, and the list keeps its current contents.
                volleyError.printStackTrace();
            }
        });
        // The tag lets the queue cancel this request through cancelAll("get").
        request.setTag("get");
        // This is the app-wide Volley queue, the same one VolleyLoadPicture uses for images.
        ManFishApplication.getHttpQueue().add(request);
    }

}
