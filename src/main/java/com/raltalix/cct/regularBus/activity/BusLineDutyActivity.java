/*
 * Shows the duty timetable of one bus line. It reads the line's start and end names and its id
 * from the launching intent and sets up a toolbar with a back button. It then installs an empty
 * list adapter and sends one asynchronous query through the app scheduler. The query callback
 * either fills the adapter or shows the no-data panel. The adapter has to exist before the query
 * is sent, because both callback branches write into it.
 */
package com.raltalix.cct.regularBus.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.raltalix.cct.R;
import com.raltalix.cct.base.app.TccBaseActivity;
import com.raltalix.cct.regularBus.adapter.BusLineDutyAdapter;
import com.raltalix.energyfly.core.callback.ModulesCallback;

import raltalix.beans.callbackbeans.hera.QueryBusLineDutyCBBean;
import raltalix.beans.inputbeans.hera.QueryBusLineDutyInput;

import java.util.ArrayList;

public class BusLineDutyActivity extends TccBaseActivity {
    protected Toolbar toolbar;
    private LinearLayout no_data;
    private TextView start, end;
    private RecyclerView all_busline_list;
    private BusLineDutyAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_busline_duty);
        // initView labels the start and end views from the intent, so it needs the layout set just
        // above.
        initView();
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        TextView toolbarTitle = (TextView) findViewById(R.id.toolbar_title);
        initToolBar(toolbar, toolbarTitle);
        initBackToolbar(toolbar);
        setListener();
        // This must precede query(), since the callbacks call adapter.setNewData and adapter is
        // only created here.
        initListView();
        query();
    }

    public void initBackToolbar(Toolbar toolbar) {
        toolbar.setNavigationIcon(R.mipmap.img_gray_return);
        toolbar.setNavigationOnClickListener(v -> finish());
    }

    protected void initToolBar(Toolbar toolbar, TextView toolbarTitle) {
        toolbarTitle.setText("班线排班表");
    }

    private void setListener() {

    }

    private void initView() {
        all_busline_list = (RecyclerView) findViewById(R.id.all_busline_list);
        no_data = (LinearLayout) findViewById(R.id.no_data);

        start = (TextView) findViewById(R.id.start);
        end = (TextView) findViewById(R.id.end);

        // roadName is expected in the form "start-end". For "A-B", split gives ["A", "B"]. A name
        // without a hyphen has no split[1] and throws, and a null extra throws on split. For
        // "A-B-C" only A and B are shown.
        String roadName = getIntent().getStringExtra("roadName");
        String[] split = roadName.split("-");
        start.setText(split[0]);
        end.setText(split[1]);
    }

    private void initListView() {
        all_busline_list.setLayoutManager(new LinearLayoutManager(this));
        // The adapter starts with an empty list, so the page renders before any data arrives.
        adapter = new BusLineDutyAdapter(R.layout.busline_duty_item, new ArrayList<>());
        all_busline_list.setAdapter(adapter);
    }

    private void query() {
        showProgress("正在加载...");
        String roadId = getIntent().getStringExtra("roadId");
        // The progress indicator shown above is hidden in both callbacks, whichever way the
        // request ends.
        ModulesCallback<QueryBusLineDutyCBBean> cb = new ModulesCallback<QueryBusLineDutyCBBean>(QueryBusLineDutyCBBean.class) {
            @Override
            public void onSuccess(QueryBusLineDutyCBBean queryBusLineDutyCBBean) {
                hideProgress();
                // A null list and an empty list are treated alike. The adapter gets a fresh empty
                // list rather than null, and the no-data panel is made visible.
                if (queryBusLineDutyCBBean.getRm() == null || queryBusLineDutyCBBean.getRm().size() == 0) {
                    adapter.setNewData(new ArrayList<>());
                    no_data.setVisibility(View.VISIBLE);
                } else {
                    adapter.setNewData(queryBusLineDutyCBBean.getRm());
                }
            }

            @Override
            public void onError(int i, String s) {
                // A failed request looks to the user exactly like an empty result.
                hideProgress();
                adapter.setNewData(new ArrayList<>());
                no_data.setVisibility(View.VISIBLE);
            }
        };
        QueryBusLineDutyInput input = new QueryBusLineDutyInput(roadId, cb);
        // The request is routed by module name and method name. Its result comes back through cb.
        app.Scheduler("Hera", "queryBusLineDuty", input);
    }
}
