/*
 * Binds a list of Attempt rows into item_level cards. Each card shows the row's answer text as its
 * title, a count line, an icon looked up by name and, for the first five positions, a
 * position-specific background and title colour. How the count is read depends on
 * AppConfig.getCurrentId(): mode 1 runs raw counts on Detail_TuVung, mode 2 opens a separate
 * listening database, and modes 3 and 4 call countDetails on the shared LessonDao. A click starts
 * one of three activities chosen by the same mode, passing the row's getTotal() as idHeader, its
 * answer text and its 1-based position.
 */
package com.lorvenex.hoctienganh.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorvenex.hoctienganh.AppConfig;
import com.lorvenex.hoctienganh.HeaderLuyenNoiNguPhapActivity;
import com.lorvenex.hoctienganh.LuyenNgheHeaderActivity;
import com.lorvenex.hoctienganh.R;
import com.lorvenex.hoctienganh.ResourceIds;
import com.lorvenex.hoctienganh.TuVungHeaderDetailActivity;
import com.lorvenex.hoctienganh.database.DatabaseHelper;
import com.lorvenex.hoctienganh.database.LessonDao;
import com.lorvenex.hoctienganh.model.Attempt;
import com.lorvenex.hoctienganh.view.ViewExtensionsKt;

import org.jetbrains.annotations.NotNull;

import java.util.ArrayList;
import java.util.List;

public final class HeaderAdapter extends RecyclerView.Adapter<HeaderAdapter.HeaderViewHolder> {



  /**
   * Set to the constructor's context; only used to open the listening database in mode 2.
   */
  private Context currentContext;
  /**
   * Its database field runs the raw mode-1 queries, and countDetails serves modes 3 and 4.
   */
  private final LessonDao database;
  /**
   * Package-private so HeaderClickListener can read the clicked row; its size is the item count.
   */
  final List<Attempt> headers;
  private final Context context;

  @NotNull
  private List<Object> items = (List<Object>)new ArrayList();

  public int getItemCount() {
    return this.headers.size();
  }

  @NotNull
  public HeaderViewHolder onCreateViewHolder(@NotNull ViewGroup parent, int viewType) {
    View itemView = ViewExtensionsKt.inflateExt(parent, R.layout.item_level);
    return new HeaderViewHolder(itemView);
  }

  /**
   * Each bind runs a database count on the main thread, so scrolling repeats the queries for rows
   * that come back into view.
   */
  public void onBindViewHolder(@NotNull HeaderViewHolder holder, int i) {
    // getIdentifier returns 0 when no mipmap matches the built name.
    int mipmap=0;

    Object item;
    String totalLesson="";
    item = this.headers.get(i);
    View itemView2 = holder.itemView;


    TextView titleTextView = itemView2.findViewById(ResourceIds.Id.tvDesc1);
    // The title is the row's getAnswerText() whatever the mode.
    titleTextView.setText((CharSequence)((Attempt) this.headers.get(i)).getAnswerText().toString());

    // Show Total Word
    if (AppConfig.getCurrentId()==1){
            int totalWord=0;

      // Positions 0 to 2 all count words from idHeader 1, split by idHeaderDetail into 0–100,
      // 101–200 and 201–320. The range is written into AppConfig as a side effect, so after
      // binding AppConfig holds the range of whichever of these positions was bound last.
      if (i==0) {
                AppConfig.setDetailFrom(0);
                AppConfig.setDetailTo(100);
              }

      if (i==1) {

              AppConfig.setDetailFrom(101);
              AppConfig.setDetailTo(200);

      }

      if (i==2) {
                AppConfig.setDetailFrom(201);
                AppConfig.setDetailTo(320);
      }



            Cursor cursor;
      // From position 3 on, each row maps to one whole header, offset by one because the first
      // three rows share idHeader 1. For example, i = 3 counts idHeader 2 and i = 4 counts
      // idHeader 3.
      if (i>(2)) {
              String queryTotalWord = "SELECT  count(*) as countRow  FROM Detail_TuVung where idHeader = "
                      .concat(String.valueOf((i-1)));
              LessonDao temp = database;
              cursor = temp.database.rawQuery(queryTotalWord, null);

              // count(*) yields a single row. The loop keeps the last value read, and totalWord
              // stays 0 when nothing is returned.
              if (cursor != null && cursor.moveToFirst()) {
                do {
                  String number = cursor.getString(
                          cursor.getColumnIndex("countRow"));
                  totalWord = Integer.parseInt(number);
                } while (cursor.moveToNext());
              }
            }
            else {
        LessonDao temp = database;
              // For example, i = 1 counts rows of idHeader 1 with idHeaderDetail between 101 and
              // 200 inclusive.
              String querySplitWord = "SELECT  count(*) as countRow  FROM Detail_TuVung where idHeader = 1 and idHeaderDetail >= "
                      + AppConfig.getDetailFrom() + " and idHeaderDetail <= " + AppConfig.getDetailTo();
              cursor = temp.database.rawQuery(querySplitWord, null);

              if (cursor != null && cursor.moveToFirst()) {
                do {
                  String number = cursor.getString(
                          cursor.getColumnIndex("countRow"));
                  totalWord = Integer.parseInt(number);
                } while (cursor.moveToNext());
              }
            }
            cursor.close();
            totalLesson = String.valueOf(totalWord)+" Từ Vựng";
    }



    // Show Total Listening
    if (AppConfig.getCurrentId()==2){
      // Listening counts come from a separate database file, which is opened on every bind of
      // every row and closed once the count is read.
      DatabaseHelper databaseHelper1 = new DatabaseHelper(this.currentContext, "hoctienganh_luyennghe.sqlite");
      SQLiteDatabase database1 = databaseHelper1.getDatabase();
      // This local LessonDao hides the shared field and wraps only the listening database;
      // database1 is closed right after the count.
      LessonDao database =new LessonDao(database1);

      String s = database.countListeningExercises(headers.get(i).getTotal()) + " Bài";
      database1.close();

      totalLesson=s;
    }


    // Show Total Grammar & Speaking
    if (AppConfig.getCurrentId()==3 || AppConfig.getCurrentId()==4) {

    // Any mode other than 1 to 4 leaves totalLesson empty, so the second text line is blank.
    totalLesson = database.countDetails(headers.get(i).getTotal()) + " Bài";
    }

    // Show Icon
    String iconName = "n" + AppConfig.getCurrentId() + "_" + (i + 1);
    TextView descTextView = itemView2.findViewById(ResourceIds.Id.tvDesc2);
    descTextView.setText((CharSequence)totalLesson);



     Context context1 = itemView2.getContext();
        Resources res = context1.getResources();
        Context context2 = itemView2.getContext();
        mipmap = res.getIdentifier(iconName, "mipmap", context2.getPackageName());



    ((AppCompatImageView)itemView2.findViewById(ResourceIds.Id.ivImage)).setImageResource(mipmap);


    // Positions 0 to 4 each get their own background and title colour; positions 5 and later get
    // no background or colour call here.
    if (i == 0) {
      ((RelativeLayout)itemView2.findViewById(ResourceIds.Id.rlview)).setBackgroundResource(R.drawable.bg_n1);
      ((TextView)itemView2.findViewById(ResourceIds.Id.tvDesc1)).setTextColor(itemView2.getResources().getColor(R.color.clr_n1_text));
    }

    if (i == 1) {
      ((RelativeLayout)itemView2.findViewById(ResourceIds.Id.rlview)).setBackgroundResource(R.drawable.bg_n2);
      ((TextView)itemView2.findViewById(ResourceIds.Id.tvDesc1)).setTextColor(itemView2.getResources().getColor(R.color.clr_n2_text));
    }


    if (i == 2) {
      ((RelativeLayout)itemView2.findViewById(ResourceIds.Id.rlview)).setBackgroundResource(R.drawable.bg_n3);
      ((TextView)itemView2.findViewById(ResourceIds.Id.tvDesc1)).setTextColor(itemView2.getResources().getColor(R.color.clr_n3_text));
    }


    if (i == 3) {
      ((RelativeLayout)itemView2.findViewById(ResourceIds.Id.rlview)).setBackgroundResource(R.drawable.bg_n4);
      ((TextView)itemView2.findViewById(ResourceIds.Id.tvDesc1)).setTextColor(itemView2.getResources().getColor(R.color.clr_text_green));
    }

    if (i == 4) {
      ((RelativeLayout)itemView2.findViewById(ResourceIds.Id.rlview)).setBackgroundResource(R.drawable.bg_n5);
      ((TextView)itemView2.findViewById(ResourceIds.Id.tvDesc1)).setTextColor(itemView2.getResources().getColor(R.color.clr_n5_text));
    }





    // The position is captured at bind time and used later by the click to pick the row and build
    // "pos".
    holder.itemView.setOnClickListener((View.OnClickListener)(new HeaderClickListener(this, holder, i)));
  }

  public HeaderAdapter(@NotNull List<Attempt> HeaderList, @NotNull LessonDao sqliteProcess, @NotNull Context context) {
    super();
    this.headers = HeaderList;
    this.database = sqliteProcess;
    this.context = context;
    this.currentContext = this.context;

  }

  /**
   * Opens the detail screen for the clicked row. The activity is chosen by
   * AppConfig.getCurrentId() when the click happens, not when the row was bound.
   */
  final class HeaderClickListener implements View.OnClickListener {
    public final void onClick(View view) {
      Context itemContext;
      Intent intent;

      // The three mode checks compare against distinct values, so at most one activity starts per
      // click.
      if(AppConfig.getCurrentId() == 1){

      View itemView0 = this.holder.itemView;
      itemContext = itemView0.getContext();
      intent = new Intent(itemContext, TuVungHeaderDetailActivity.class);
      intent.putExtra("idHeader", this.adapter.headers.get(this.position).getTotal());
      intent.putExtra("titleName", this.adapter.headers.get(this.position).getAnswerText());
      int clickedPosition = this.position;
      // "pos" is 1-based, so the first row sends 1.
      intent.putExtra("pos", clickedPosition + 1);

      View itemView = this.holder.itemView;
      itemView.getContext().startActivity(intent);
      }

      if (AppConfig.getCurrentId() == 3 || AppConfig.getCurrentId() == 4) {

        View itemView0 = this.holder.itemView;
        itemContext = itemView0.getContext();
        intent = new Intent(itemContext, HeaderLuyenNoiNguPhapActivity.class);
        intent.putExtra("idHeader", this.adapter.headers.get(this.position).getTotal());
        intent.putExtra("titleName", this.adapter.headers.get(this.position).getAnswerText());
        int clickedPosition = this.position;
        intent.putExtra("pos", clickedPosition + 1);

        View itemView = this.holder.itemView;
        itemView.getContext().startActivity(intent);
      }

      if (AppConfig.getCurrentId() == 2) {

        View itemView0 = this.holder.itemView;
        itemContext = itemView0.getContext();
        intent = new Intent(itemContext, LuyenNgheHeaderActivity.class);
        intent.putExtra("idHeader", this.adapter.headers.get(this.position).getTotal());
        intent.putExtra("titleName", this.adapter.headers.get(this.position).getAnswerText());
        int clickedPosition = this.position;
        intent.putExtra("pos", clickedPosition + 1);

        View itemView = this.holder.itemView;
        itemView.getContext().startActivity(intent);
      }
    }

    /**
     * Holds the adapter so the click reads the current headers list by the stored position.
     */
    final HeaderAdapter adapter;
    final HeaderViewHolder holder;
    final int position;





    HeaderClickListener(HeaderAdapter adapter, HeaderViewHolder holder, int position) {
      this.adapter = adapter;
      this.holder = holder;
      this.position = position;
    }
  }

  /**
   * Caches no child views, so each bind looks its views up again with findViewById.
   */
  public static final class HeaderViewHolder extends RecyclerView.ViewHolder {
    public HeaderViewHolder(@NotNull View itemView) {
      super(itemView);
    }
  }
}
