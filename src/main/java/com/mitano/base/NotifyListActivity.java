/*
 * Fills a two-line ListView with notification titles and contents. onCreate first looks for a
 * MessageInfo in the message extra and, when there is one, shows it alone with no backend call;
 * otherwise it asks getNotifyList for page 1 for MainActivity.userId and shows that page's list.
 * Both routes end in show, which replaces the adapter.
 */
package com.mitano.base;

import android.os.Bundle;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/** This user's notifications from the backend, or the one push message it was started with. */
public class NotifyListActivity extends AppCompatActivity {
    /**
     * Only page 1 is fetched, so at most 50 notifications appear.
     */
    private static final int PAGE_SIZE = 50;
    private ListView notifyList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notify_list);
        notifyList = findViewById(R.id.notifyList);
        MessageInfo message = (MessageInfo) getIntent().getSerializableExtra("message");
        if (message != null) {
            show(Collections.singletonList(message));
            return;
        }
        // The call runs on an IO thread and the answer is observed on the main thread, which show
        // needs because it sets the adapter on a view.
        Api.getInstance().getNotifyList(MainActivity.userId, 1, PAGE_SIZE).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<Result<ResultDataInfo<MessageInfo>>>() {
                    @Override
                    public void onSuccess(Result<ResultDataInfo<MessageInfo>> result) {
                        // With no data or no list, no adapter is set and the list stays empty; the
                        // failures below are only logged.
                        if (result.data != null && result.data.getList() != null) {
                            show(result.data.getList());
                        }
                    }

                    @Override
                    public void onError(int code, String msg) {
                        LogUtils.i("notifications error " + msg);
                    }

                    @Override
                    public void onError2(Result<ResultDataInfo<MessageInfo>> result) {
                        LogUtils.i("notifications error " + result.msg);
                    }
                });
    }

    private void show(List<MessageInfo> messages) {
        List<Map<String, String>> rows = new ArrayList<>();
        for (MessageInfo message : messages) {
            Map<String, String> row = new HashMap<>();
            row.put("title", message.getTitle());
            row.put("content", message.getContent());
            rows.add(row);
        }
        // Keys title and content fill text1 and text2 of the platform's two-line row layout, in
        // that order.
        notifyList.setAdapter(new SimpleAdapter(this, rows, android.R.layout.simple_list_item_2,
                new String[]{"title", "content"}, new int[]{android.R.id.text1, android.R.id.text2}));
    }
}
