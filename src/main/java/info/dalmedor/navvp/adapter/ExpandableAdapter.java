/*
 * Builds a recycler adapter that lists the user's favourite words under 27 expandable headers: one
 * for each letter from a to z, then a last one named other. The constructor reads all favourites
 * from DataBase once through getFavouriteItems. That method fills the rows for a to i and then
 * calls addGroupsFromJ for j to z and other, and the finished list goes to setItems.
 * onCreateViewHolder and onBindViewHolder pick the header or word holder by each row's view type.
 * Each word row shows its meaning, hides or shows it on card taps, and changes the word's
 * favourite status through the shared dataBase field when its heart is tapped.
 */
package info.dalmedor.navvp.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;

import com.innodroid.expandablerecycler.ExpandableRecyclerAdapter;

import info.dalmedor.navvp.R;
import info.dalmedor.navvp.WordModel.WordModel;
import info.dalmedor.navvp.database.DataBase;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows the favourite words grouped under expandable letter headers. Row order is fixed when the
 * adapter is built and depends on the group order in getFavouriteItems and addGroupsFromJ.
 */
public class ExpandableAdapter extends ExpandableRecyclerAdapter<ExpandableAdapter.PeopleListItem> {
    /**
     * onCreateViewHolder treats any type other than TYPE_HEADER as a word row, so this value only
     * has to differ from TYPE_HEADER.
     */
    public static final int TYPE_PERSON = 1001;
    /**
     * Favourites as read once from DataBase in getFavouriteItems. Both group-building methods scan
     * this whole list once per group, so 27 passes are made in all.
     */
    List<WordModel> favouriteWords;
    Context context;
    /**
     * Shared by every heart tap that adds a word. The tap first replaces it with a fresh WordModel
     * holding that row's word and meaning, then passes it to addFavourite.
     */
    WordModel currentWord;
    /**
     * First set inside getFavouriteItems and then replaced by a new instance at the end of the
     * constructor. The view holders read this field both when they bind and when a heart is
     * tapped.
     */
    DataBase dataBase;
    /**
     * Rows in display order, with each header directly followed by its words. getFavouriteItems
     * creates the list and addGroupsFromJ appends the later groups to the same list.
     */
    List<PeopleListItem> items;

    /**
     * Holder for the letter header rows. The arrow view is handed to the library's header holder
     * together with the row view.
     */
    public class HeaderViewHolder extends ExpandableRecyclerAdapter.HeaderViewHolder {
        TextView headerName;

        public HeaderViewHolder(View view) {
            super(view, view.findViewById(R.id.item_arrow));
            this.headerName = view.findViewById(R.id.item_header_name);
        }

        public void bind(int position) {
            super.bind(position);
            // A header's Text is the lowercase group key given to the header constructor, such as
            // a. setAllCaps shows it as A, and other as OTHER.
            this.headerName.setText(visibleItems.get(position).Text);
            this.headerName.setAllCaps(true);
        }
    }

    /**
     * Holder for word rows. Its views are looked up once, and bind fills them and sets new
     * listeners each time the holder is used for a position.
     */
    public class PersonViewHolder extends ExpandableRecyclerAdapter.ViewHolder {
        ImageView favouriteIcon;
        CardView cardView;
        TextView meaningView;
        TextView wordView;

        /**
         * Only finds the row's views and sets placeholder listeners. bind later replaces both
         * listeners with ones tied to the bound position.
         */
        public PersonViewHolder(View view) {
            super(view);
            this.favouriteIcon = view.findViewById(R.id.favouriteIcon);
            this.wordView = view.findViewById(R.id.favouriteWord);
            this.meaningView = view.findViewById(R.id.favouriteMeaning);
            this.cardView = view.findViewById(R.id.ll1);
            this.favouriteIcon.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                }
            });
            this.cardView.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                }
            });
        }

        public void bind(int position) {
            this.wordView.setText(visibleItems.get(position).fword);
            this.meaningView.setText(visibleItems.get(position).fmeaning);
            this.meaningView.setVisibility(View.VISIBLE);
            // A checkerInDb result of exactly 1 is read as the word being a favourite and shows
            // the filled heart_gf. Any other value, including 0, shows heart_g.
            if (dataBase.checkerInDb(visibleItems.get(position).fword) != 1) {
                this.favouriteIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.heart_g));
            } else {
                this.favouriteIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.heart_gf));
            }
            // A new listener is set on every bind and captures that bind's position. A tap
            // therefore reads visibleItems at the position this holder was last bound to.
            this.favouriteIcon.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    // Removal is tried first. A result of 1 switches the icon to heart_g, shows
                    // the removal toast and stops. Any other result falls through to adding the
                    // word with its shown meaning and then setting heart_gf.
                    if (dataBase.deleteFromFavourite(visibleItems.get(position).fword) == 1) {
                        favouriteIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.heart_g));
                        Toast.makeText(context, visibleItems.get(position).fword + " Remove from your watchlist Favourite List", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // A new model is built per add so the word and meaning come from this row, not
                    // from an earlier tap.
                    currentWord = new WordModel();
                    currentWord.setWord(visibleItems.get(position).fword);
                    currentWord.setMeaning(visibleItems.get(position).fmeaning);
                    dataBase.addFavourite(currentWord);
                    favouriteIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.heart_gf));
                    Toast.makeText(context, visibleItems.get(position).fword + " Added into your Favourite List", Toast.LENGTH_SHORT).show();
                }
            });
            // Toggling only changes this view's visibility; bind shows the meaning again for each
            // item.
            this.cardView.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    // The collapsed state uses GONE rather than INVISIBLE, so the card shrinks to
                    // the word line instead of keeping the meaning's space.
                    if (meaningView.getVisibility() == View.VISIBLE) {
                        meaningView.setVisibility(View.GONE);
                    } else {
                        meaningView.setVisibility(View.VISIBLE);
                    }
                }
            });
        }
    }

    /**
     * One row of the adapter. Header rows carry only Text, while word rows carry fword and
     * fmeaning as well as a combined Text.
     */
    public static class PeopleListItem extends ListItem {
        public String Text;

        public String fmeaning;

        public String fword;

        public PeopleListItem(String word) {
            // TYPE_HEADER marks a header row; onCreateViewHolder and onBindViewHolder both key on
            // this exact value, so it must not change on its own.
            super(TYPE_HEADER);
            this.Text = word;

        }

        public PeopleListItem(String word, String meaning) {
            // TYPE_PERSON marks a word row with fword and fmeaning set; header
            // rows leave both null, so a word holder must never bind a header item.
            super(TYPE_PERSON);
            // Text joins word and meaning with one space, so apple and fruit give "apple fruit".
            // The word holder binds from fword and fmeaning instead.
            this.Text = word + " " + meaning;
            this.fword = word;
            this.fmeaning = meaning;

        }
    }

    /**
     * The order here matters. context is stored before getFavouriteItems runs, and dataBase is
     * assigned again after the rows are built.
     */
    public ExpandableAdapter(Context context) {
        super(context);
        this.context = context;
        // getFavouriteItems reads context, so the field must be set first. The list is read once
        // here; later adds and removes change only the heart icon, not which rows are shown.
        setItems(getFavouriteItems());
        // Set after setItems, since getFavouriteItems never reads it. It is only used by heart
        // taps.
        this.currentWord = new WordModel();
        // Replaces the instance opened inside getFavouriteItems. Holders only read the field when
        // a row is bound or tapped.
        this.dataBase = new DataBase(context);
    }

    /**
     * Builds the groups a to i. For each letter it appends the header, then scans the whole list
     * for words whose first character is that letter in either case, keeping the order DataBase
     * returned. Headers are added even when no word matches, so an empty favourites list still
     * yields all 27 headers. Every stored word must be non-empty, because charAt(0) is read on
     * each one.
     */
    private List<PeopleListItem> getFavouriteItems() {
        this.favouriteWords = new ArrayList<>();
        // The DataBase is opened here because the constructor calls this method before its own
        // dataBase assignment.
        this.dataBase = new DataBase(this.context);
        this.favouriteWords = this.dataBase.getAllFavouriteWord();
        this.items = new ArrayList<>();
        this.items.add(new PeopleListItem("a"));
        for (int i = 0; i < this.favouriteWords.size(); i++) {
            // For example, Apple gives A and apple gives a; both land under the a header, in list
            // order.
            if (this.favouriteWords.get(i).getWord().charAt(0) == 'a' || this.favouriteWords.get(i).getWord().charAt(0) == 'A') {
                this.items.add(new PeopleListItem(this.favouriteWords.get(i).getWord(), this.favouriteWords.get(i).getMeaning()));
            }
        }
        this.items.add(new PeopleListItem("b"));
        for (int i = 0; i < this.favouriteWords.size(); i++) {
            if (this.favouriteWords.get(i).getWord().charAt(0) == 'b' || this.favouriteWords.get(i).getWord().charAt(0) == 'B') {
                this.items.add(new PeopleListItem(this.favouriteWords.get(i).getWord(), this.favouriteWords.get(i).getMeaning()));
            }
        }
        this.items.add(new PeopleListItem("c"));
        for (int i = 0; i < this.favouriteWords.size(); i++) {
            if (this.favouriteWords.get(i).getWord().charAt(0) == 'c' || this.favouriteWords.get(i).getWord().charAt(0) == 'C') {
                this.items.add(new PeopleListItem(this.favouriteWords.get(i).getWord(), this.favouriteWords.get(i).getMeaning()));
            }
        }
        this.items.add(new PeopleListItem("d"));
        for (int i = 0; i < this.favouriteWords.size(); i++) {
            if (this.favouriteWords.get(i).getWord().charAt(0) == 'd' || this.favouriteWords.get(i).getWord().charAt(0) == 'D') {
                this.items.add(new PeopleListItem(this.favouriteWords.get(i).getWord(), this.favouriteWords.get(i).getMeaning()));
            }
        }
        this.items.add(new PeopleListItem("e"));
        for (int i = 0; i < this.favouriteWords.size(); i++) {
            if (this.favouriteWords.get(i).getWord().charAt(0) == 'e' || this.favouriteWords.get(i).getWord().charAt(0) == 'E') {
                this.items.add(new PeopleListItem(this.favouriteWords.get(i).getWord(), this.favouriteWords.get(i).getMeaning()));
            }
        }
        this.items.add(new PeopleListItem("f"));
        for (int i = 0; i < this.favouriteWords.size(); i++) {
            if (this.favouriteWords.get(i).getWord().charAt(0) == 'f' || this.favouriteWords.get(i).getWord().charAt(0) == 'F') {
                this.items.add(new PeopleListItem(this.favouriteWords.get(i).getWord(), this.favouriteWords.get(i).getMeaning()));
            }
        }
        this.items.add(new PeopleListItem("g"));
        for (int i = 0; i < this.favouriteWords.size(); i++) {
            if (this.favouriteWords.get(i).getWord().charAt(0) == 'g' || this.favouriteWords.get(i).getWord().charAt(0) == 'G') {
                this.items.add(new PeopleListItem(this.favouriteWords.get(i).getWord(), this.favouriteWords.get(i).getMeaning()));
            }
        }
        this.items.add(new PeopleListItem("h"));
        for (int i = 0; i < this.favouriteWords.size(); i++) {
            if (this.favouriteWords.get(i).getWord().charAt(0) == 'h' || this.favouriteWords.get(i).getWord().charAt(0) == 'H') {
                this.items.add(new PeopleListItem(this.favouriteWords.get(i).getWord(), this.favouriteWords.get(i).getMeaning()));
            }
        }
        this.items.add(new PeopleListItem("i"));
        for (int i = 0; i < this.favouriteWords.size(); i++) {
            if (this.favouriteWords.get(i).getWord().charAt(0) == 'i' || this.favouriteWords.get(i).getWord().charAt(0) == 'I') {
                this.items.add(new PeopleListItem(this.favouriteWords.get(i).getWord(), this.favouriteWords.get(i).getMeaning()));
            }
        }
        // Called after the i group so the headers stay in a to z order with other last. It appends
        // to the same items list that is returned here.
        addGroupsFromJ();
        return this.items;
    }

    /**
     * getItemViewType reports the type each PeopleListItem was built with. The casts hold because
     * onCreateViewHolder builds a HeaderViewHolder only for TYPE_HEADER and a PersonViewHolder for
     * every other type.
     */
    public void onBindViewHolder(ViewHolder viewHolder, int position) {
        if (getItemViewType(position) != TYPE_HEADER) {
            ((PersonViewHolder) viewHolder).bind(position);
        } else {
            ((HeaderViewHolder) viewHolder).bind(position);
        }
    }

    /**
     * Any type other than TYPE_HEADER gets the word layout, so a further row type would be drawn
     * as a word row unless it gets its own branch here.
     */
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        if (viewType != TYPE_HEADER) {
            return new PersonViewHolder(inflate(R.layout.favourite_list_item, viewGroup));
        }
        return new HeaderViewHolder(inflate(R.layout.item_header, viewGroup));
    }

    // Adds the groups j to z and a last group for words that do not start with a letter.
    public void addGroupsFromJ() {
        // Needs favouriteWords and items to be set by getFavouriteItems first. Each call appends
        // the groups again, and the shown code calls it once per build.
        this.items.add(new PeopleListItem("j"));
        for (int i = 0; i < this.favouriteWords.size(); i++) {
            if (this.favouriteWords.get(i).getWord().charAt(0) == 'j' || this.favouriteWords.get(i).getWord().charAt(0) == 'J') {
                this.items.add(new PeopleListItem(this.favouriteWords.get(i).getWord(), this.favouriteWords.get(i).getMeaning()));
            }
        }
        this.items.add(new PeopleListItem("k"));
        for (int i = 0; i < this.favouriteWords.size(); i++) {
            if (this.favouriteWords.get(i).getWord().charAt(0) == 'k' || this.favouriteWords.get(i).getWord().charAt(0) == 'K') {
                this.items.add(new PeopleListItem(this.favouriteWords.get(i).getWord(), this.favouriteWords.get(i).getMeaning()));
            }
        }
        this.items.add(new PeopleListItem("l"));
        for (int i = 0; i < this.favouriteWords.size(); i++) {
            if (this.favouriteWords.get(i).getWord().charAt(0) == 'l' || this.favouriteWords.get(i).getWord().charAt(0) == 'L') {
                this.items.add(new PeopleListItem(this.favouriteWords.get(i).getWord(), this.favouriteWords.get(i).getMeaning()));
            }
        }
        this.items.add(new PeopleListItem("m"));
        for (int i = 0; i < this.favouriteWords.size(); i++) {
            if (this.favouriteWords.get(i).getWord().charAt(0) == 'm' || this.favouriteWords.get(i).getWord().charAt(0) == 'M') {
                this.items.add(new PeopleListItem(this.favouriteWords.get(i).getWord(), this.favouriteWords.get(i).getMeaning()));
            }
        }
        this.items.add(new PeopleListItem("n"));
        for (int i = 0; i < this.favouriteWords.size(); i++) {
            if (this.favouriteWords.get(i).getWord().charAt(0) == 'n' || this.favouriteWords.get(i).getWord().charAt(0) == 'N') {
                this.items.add(new PeopleListItem(this.favouriteWords.get(i).getWord(), this.favouriteWords.get(i).getMeaning()));
            }
        }
        this.items.add(new PeopleListItem("o"));
        for (int i = 0; i < this.favouriteWords.size(); i++) {
            if (this.favouriteWords.get(i).getWord().charAt(0) == 'o' || this.favouriteWords.get(i).getWord().charAt(0) == 'O') {
                this.items.add(new PeopleListItem(this.favouriteWords.get(i).getWord(), this.favouriteWords.get(i).getMeaning()));
            }
        }
        this.items.add(new PeopleListItem("p"));
        for (int i = 0; i < this.favouriteWords.size(); i++) {
            if (this.favouriteWords.get(i).getWord().charAt(0) == 'p' || this.favouriteWords.get(i).getWord().charAt(0) == 'P') {
                this.items.add(new PeopleListItem(this.favouriteWords.get(i).getWord(), this.favouriteWords.get(i).getMeaning()));
            }
        }
        this.items.add(new PeopleListItem("q"));
        for (int i = 0; i < this.favouriteWords.size(); i++) {
            if (this.favouriteWords.get(i).getWord().charAt(0) == 'q' || this.favouriteWords.get(i).getWord().charAt(0) == 'Q') {
                this.items.add(new PeopleListItem(this.favouriteWords.get(i).getWord(), this.favouriteWords.get(i).getMeaning()));
            }
        }
        this.items.add(new PeopleListItem("r"));
        for (int i = 0; i < this.favouriteWords.size(); i++) {
            if (this.favouriteWords.get(i).getWord().charAt(0) == 'r' || this.favouriteWords.get(i).getWord().charAt(0) == 'R') {
                this.items.add(new PeopleListItem(this.favouriteWords.get(i).getWord(), this.favouriteWords.get(i).getMeaning()));
            }
        }
        this.items.add(new PeopleListItem("s"));
        for (int i = 0; i < this.favouriteWords.size(); i++) {
            if (this.favouriteWords.get(i).getWord().charAt(0) == 's' || this.favouriteWords.get(i).getWord().charAt(0) == 'S') {
                this.items.add(new PeopleListItem(this.favouriteWords.get(i).getWord(), this.favouriteWords.get(i).getMeaning()));
            }
        }
        this.items.add(new PeopleListItem("t"));
        for (int i = 0; i < this.favouriteWords.size(); i++) {
            if (this.favouriteWords.get(i).getWord().charAt(0) == 't' || this.favouriteWords.get(i).getWord().charAt(0) == 'T') {
                this.items.add(new PeopleListItem(this.favouriteWords.get(i).getWord(), this.favouriteWords.get(i).getMeaning()));
            }
        }
        this.items.add(new PeopleListItem("u"));
        for (int i = 0; i < this.favouriteWords.size(); i++) {
            if (this.favouriteWords.get(i).getWord().charAt(0) == 'u' || this.favouriteWords.get(i).getWord().charAt(0) == 'U') {
                this.items.add(new PeopleListItem(this.favouriteWords.get(i).getWord(), this.favouriteWords.get(i).getMeaning()));
            }
        }
        this.items.add(new PeopleListItem("v"));
        for (int i = 0; i < this.favouriteWords.size(); i++) {
            if (this.favouriteWords.get(i).getWord().charAt(0) == 'v' || this.favouriteWords.get(i).getWord().charAt(0) == 'V') {
                this.items.add(new PeopleListItem(this.favouriteWords.get(i).getWord(), this.favouriteWords.get(i).getMeaning()));
            }
        }
        this.items.add(new PeopleListItem("w"));
        for (int i = 0; i < this.favouriteWords.size(); i++) {
            if (this.favouriteWords.get(i).getWord().charAt(0) == 'w' || this.favouriteWords.get(i).getWord().charAt(0) == 'W') {
                this.items.add(new PeopleListItem(this.favouriteWords.get(i).getWord(), this.favouriteWords.get(i).getMeaning()));
            }
        }
        this.items.add(new PeopleListItem("x"));
        for (int i = 0; i < this.favouriteWords.size(); i++) {
            if (this.favouriteWords.get(i).getWord().charAt(0) == 'x' || this.favouriteWords.get(i).getWord().charAt(0) == 'X') {
                this.items.add(new PeopleListItem(this.favouriteWords.get(i).getWord(), this.favouriteWords.get(i).getMeaning()));
            }
        }
        this.items.add(new PeopleListItem("y"));
        for (int i = 0; i < this.favouriteWords.size(); i++) {
            if (this.favouriteWords.get(i).getWord().charAt(0) == 'y' || this.favouriteWords.get(i).getWord().charAt(0) == 'Y') {
                this.items.add(new PeopleListItem(this.favouriteWords.get(i).getWord(), this.favouriteWords.get(i).getMeaning()));
            }
        }
        this.items.add(new PeopleListItem("z"));
        for (int i = 0; i < this.favouriteWords.size(); i++) {
            if (this.favouriteWords.get(i).getWord().charAt(0) == 'z' || this.favouriteWords.get(i).getWord().charAt(0) == 'Z') {
                this.items.add(new PeopleListItem(this.favouriteWords.get(i).getWord(), this.favouriteWords.get(i).getMeaning()));
            }
        }
        // The other header is added last, so it always follows z.
        this.items.add(new PeopleListItem("other"));
        for (int i = 0; i < this.favouriteWords.size(); i++) {

            // matches must cover the whole one-character string, so only the ASCII letters a to z
            // and A to Z pass the pattern. A word starting with 4, - or é fails it and is listed
            // under other. Every ASCII letter is caught by exactly one letter loop above, so each
            // word appears in exactly one group.
            if (!("" + this.favouriteWords.get(i).getWord().charAt(0)).matches("^[a-zA-Z]")) {
                this.items.add(new PeopleListItem(this.favouriteWords.get(i).getWord(), this.favouriteWords.get(i).getMeaning()));
            }
        }
    }


}
