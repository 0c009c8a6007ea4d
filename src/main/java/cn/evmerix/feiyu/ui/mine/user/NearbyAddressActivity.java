/*
 * Lets the user pick a place in a given city and returns it to the caller. The caller starts it
 * for a result with a city name. The first POI search uses the city name itself as the keyword,
 * and later searches run on every non-empty edit of the query field or on the keyboard's search
 * action. Results from each asynchronous search replace the adapter's list when they contain at
 * least one POI. Tapping a row returns the chosen PoiItem under the "poi" extra with RESULT_OK and
 * closes the screen.
 */
package cn.evmerix.feiyu.ui.mine.user;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import cn.evmerix.base.base.BaseHeadActivity;
import cn.evmerix.feiyu.R;
import cn.evmerix.feiyu.adapter.NearbyAddressAdapterRV;
import cn.evmerix.view.divideritemdecoration.HorizontalDividerItemDecoration;

import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;

public class NearbyAddressActivity extends BaseHeadActivity {

    @BindView(R.id.query)
    EditText mQuery;
    @BindView(R.id.recommendLocationTv)
    TextView mRecommendLocationTv;
    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;

    private NearbyAddressAdapterRV mAdapter;

    private Unbinder unbinder;

    /**
     * The city comes from the launch extra. It limits every search and, at startup, also serves as
     * the search keyword.
     */
    private String city;

    /**
     * An empty Bundle is attached first, and only the "city" extra carries data. The chosen place
     * reaches the caller's onActivityResult under requestCode.
     */
    public static void start(Activity activity, int requestCode, String city) {
        Intent intent = new Intent(activity, NearbyAddressActivity.class);
        Bundle bundle = new Bundle();
        intent.putExtras(bundle);
        intent.putExtra("city", city);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_nearby_address);
        unbinder = ButterKnife.bind(this);
        city = getIntent().getStringExtra("city");
        init();
        initRecyclerView();
        initListener();
        // This runs after initRecyclerView, so mAdapter exists before the first asynchronous
        // result can arrive.
        doSearchQuery(city,city);
    }

    protected void doSearchQuery(String city,String keyword) {
        PoiSearch.Query query = new PoiSearch.Query(keyword, "", city);
        // 设置每页最多返回多少条poiitem
        query.setPageSize(40);
        // City limiting keeps the results inside the given city.
        query.setCityLimit(true);
        // 设置查第一页
        query.setPageNum(0);

        // A new PoiSearch is built for each query, each with its own listener that writes into the
        // shared adapter.
        PoiSearch poiSearch = new PoiSearch(this, query);
        poiSearch.setOnPoiSearchListener(new PoiSearch.OnPoiSearchListener() {
            @Override
            public void onPoiSearched(PoiResult result, int rCode) {
                // A null result, a null POI list or an empty one leaves the adapter untouched, so
                // the previous list stays visible. The rCode value is not looked at.
                if (result == null) {
                    return;
                }
                if (result != null && result.getPois() != null) {// 搜索poi的结果
                    if (result.getPois().size() > 0) {
                        mAdapter.setData(result.getPois());
                    }
                }
            }

            @Override
            public void onPoiItemSearched(PoiItem poiItem, int i) {

            }
        });
        poiSearch.searchPOIAsyn();// 异步搜索
    }

    private void init() {
        // The title shows the same city extra that onCreate stored in city.
        getBaseHeadView().showTitle(getIntent().getStringExtra("city"));
        getBaseHeadView().showBackButton(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mQuery.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Every non-empty edit starts a new search. Clearing the field starts none and
                // keeps the last results.
                String q = mQuery.getText().toString();
                if (!TextUtils.isEmpty(q)) {
                    doSearchQuery(city, q);
                }
            }
        });
        mQuery.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The search action is consumed even when the field is empty. Other actions return
                // false, so their default handling still runs.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    String q = mQuery.getText().toString();
                    if (!TextUtils.isEmpty(q)) {
                        doSearchQuery(city, q);
                    }
                    return true;
                } else {
                    return false;
                }
            }
        });
    }

    private void initRecyclerView() {
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mRecyclerView.addItemDecoration(new HorizontalDividerItemDecoration.Builder(this).color(getResources().getColor(R.color.divide_line)).size(1).build());
        // The adapter is created here, so this must run before initListener, which sets its click
        // listener.
        mAdapter = new NearbyAddressAdapterRV(this);
        mRecyclerView.setAdapter(mAdapter);
    }

    private void initListener() {
        mAdapter.setOnItemClickListener(new NearbyAddressAdapterRV.OnItemClickListener() {
            @Override
            public void onItemClick(PoiItem poiItem) {
                // The class named on this Intent plays no part in delivery. setResult hands the
                // Intent to whichever activity started this one for a result, which reads the
                // PoiItem from the "poi" extra.
                Intent intent = new Intent(NearbyAddressActivity.this, ChangeAddrActivity.class);
                Bundle bundle = new Bundle();
                bundle.putParcelable("poi", poiItem);
                intent.putExtras(bundle);
                setResult(RESULT_OK, intent);
                finish();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // This releases the view bindings made in onCreate through the stored Unbinder.
        unbinder.unbind();
    }
}
