/*
 * Shows a grid of language names through ListLangAdapters, with a back icon that calls
 * onBackPressed.
 */
package meltevio.app.myphotokeyboard;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.GridView;

import java.util.ArrayList;
import java.util.List;

import meltevio.app.myphotokeyboard.adapter.ListLangAdapters;

public class SelectLangActivity extends AppCompatActivity {
    List<String> langList;
    ListLangAdapters langAdapter;
    private GridView gridLang;

    /**
     * The order here is the order shown in the grid.
     */
    private void addLangtoList() {
        langList = new ArrayList<String>();
        langList.add("English");
        langList.add("Hindi");
        langList.add("Gujarati");

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_lang);
        // Must run before the adapter is constructed below, since fontList-style field langList is
        // null until then.
        addLangtoList();

        gridLang = (GridView) findViewById(R.id.gridLang);

        findViewById(R.id.ivBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        langAdapter = new ListLangAdapters(SelectLangActivity.this, langList);
        gridLang.setAdapter(langAdapter);
    }


}
