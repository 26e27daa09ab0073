package info.dalmedor.navvp;

import android.app.Activity;
import android.os.Bundle;
import android.view.Menu;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import info.dalmedor.navvp.adapter.ExpandableAdapter;
import info.dalmedor.navvp.config.AppRate;
import info.dalmedor.navvp.config.Reviews;
import info.dalmedor.navvp.database.DataBase;

/**
 * The launcher: copies the bundled database, counts the launch for the rate prompt and shows the
 * favourites list, with a menu item that opens the review dialog.
 */
public class MainActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before the adapter is built, so the list reads favourites from the copied database.
        new DataBase(this).createDatabase();
        // Counts this start; on a qualifying launch this opens the rate dialog over the list.
        AppRate.app_launched(this);
        RecyclerView recyclerView = new RecyclerView(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(new ExpandableAdapter(this));
        setContentView(recyclerView);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returning true marks the tap handled. The outer true lets the menu show.
        menu.add(R.string.rate_us_text).setOnMenuItemClickListener(item -> {
            new Reviews(this).showDefaultDialog();
            return true;
        });
        return true;
    }
}
