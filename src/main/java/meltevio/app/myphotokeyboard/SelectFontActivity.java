/*
 * Shows a grid of font file names, from a fixed list built in onCreate, through ListFontAdapters.
 * The back icon leaves through onBackPressed.
 */
package meltevio.app.myphotokeyboard;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.GridView;

import java.util.ArrayList;
import java.util.List;

import meltevio.app.myphotokeyboard.adapter.ListFontAdapters;

public class SelectFontActivity extends AppCompatActivity {
    List<String> fontList;
    ListFontAdapters fontAdapter;
    private GridView gridFont;

    /**
     * Names are kept exactly as written, including the mixed extension case (.ttf, .otf, .TTF);
     * anything that reads them must match that case. Each call replaces the list with a new one of
     * 20 entries.
     */
    private void addFonttoList() {
        fontList = new ArrayList<String>();

        fontList.add("font1.ttf");
        fontList.add("font2.ttf");
        fontList.add("font3.otf");
        fontList.add("font4.otf");
        fontList.add("font5.ttf");
        fontList.add("font6.otf");
        fontList.add("font7.ttf");
        fontList.add("font8.ttf");
        fontList.add("font9.ttf");
        fontList.add("font10.ttf");
        fontList.add("font11.ttf");
        fontList.add("font12.ttf");
        fontList.add("font13.TTF");
        fontList.add("font14.TTF");
        fontList.add("font15.ttf");
        fontList.add("font16.ttf");
        fontList.add("font17.ttf");
        fontList.add("font18.ttf");
        fontList.add("font19.ttf");
        fontList.add("font20.ttf");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_font);
        addFonttoList();

        gridFont = (GridView) findViewById(R.id.gridFont);

        findViewById(R.id.ivBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        fontAdapter = new ListFontAdapters(SelectFontActivity.this, fontList);
        gridFont.setAdapter(fontAdapter);

    }

}
