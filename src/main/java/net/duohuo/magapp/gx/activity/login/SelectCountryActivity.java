/*
 * Shows the countries array in a list. A tap splits the tapped entry into a name and a prefix,
 * posts them as a CountryDetailEntity on the app's bus and closes the screen.
 */
package net.duohuo.magapp.gx.activity.login;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import net.duohuo.magapp.gx.MyApplication;
import net.duohuo.magapp.gx.R;
import net.duohuo.magapp.gx.base.BaseActivity;
import net.duohuo.magapp.gx.entity.login.CountryDetailEntity;

/**
 * Lists the countries ("name prefix"); the one tapped is posted on the app's bus.
 */
public class SelectCountryActivity extends BaseActivity {
    @Override
    public void init(Bundle savedInstanceState) {
        final String[] countries = getResources().getStringArray(R.array.countries);
        ListView listView = new ListView(this);
        listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, countries));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String country = countries[position];
                // Each entry must hold a space, and the split is at the last one, so "A B 44"
                // gives the country "A B" and the prefix "44".
                int space = country.lastIndexOf(' ');
                MyApplication.getBus().post(new CountryDetailEntity(country.substring(0, space), country.substring(space + 1)));
                finish();
            }
        });
        setContentView(listView);
    }
}
