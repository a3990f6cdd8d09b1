/*
 * Shows one tab's videos in a list and adds a search box with live suggestions to the options
 * menu. onCreate reads the section number and request type from the arguments and registers a
 * SearchPresenter for that section; onCreateView finds the list and loading panel, and
 * onActivityCreated builds the adapter with its click and load-more listeners and starts the first
 * search. The presenter reports back through the SearchResultsView methods at the end, which
 * toggle visibility and replace or extend the adapter's items, so they depend on the fields set in
 * those two callbacks. Each change of the search text asks a suggestion service for up to ten
 * completions and shows them under the search box.
 */
package com.obveria.app.search.ui;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v4.widget.CursorAdapter;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.JsonArrayRequest;
import com.obveria.app.AppClass;
import com.obveria.app.adapter.VideoListAdapter;
import com.obveria.app.database.VideoItem;
import com.obveria.app.helpers.AdManager;
import com.obveria.app.helpers.AppConstants;
import com.obveria.app.helpers.AppUtils;
import com.obveria.app.helpers.NetworkUtils;
import com.obveria.app.justplay.R;
import com.obveria.app.players.WebViewPlayerActivity;
import com.obveria.app.players.YouTubePlayerActivity;
import com.obveria.app.search.SearchPresenter;
import com.obveria.app.search.SongPresenter;
import com.obveria.app.task.DownloadSource;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Fragment to display the contents of its corresponding tab as a list.
 */
public class SearchFragment extends Fragment implements SearchResultsView {
    /**
     * Set in onCreateOptionsMenu; the query listener and the suggestion rows use it to collapse
     * the box and fill in a chosen suggestion.
     */
    SearchView searchView;
    /**
     * Read from the arguments; it picks this tab's first query from sectionQueries and is handed
     * to the presenter, and section 3 gets a toast in place of paging.
     */
    int sectionNumber;
    /**
     * The application context from AppClass, set in onActivityCreated and used for the adapter,
     * the player intents and the toasts.
     */
    public Context context;
    public SongPresenter presenter;
    private RecyclerView recyclerView;
    private VideoListAdapter adapter;
    private LinearLayout loadingPanel;
    /**
     * Used only for the first search in onActivityCreated; text typed into the search box always
     * goes out as SEARCH.
     */
    private DownloadSource requestType;
    /**
     * Last submitted text, trimmed of surrounding whitespace.
     */
    private String query;

    private List<Object> items;

    /**
     * Returns a new instance of this fragment for the given section number.
     */
    public static SearchFragment newInstance(DownloadSource requestType, int sectionNumber) {
        // Section number and request type travel in the argument bundle under these keys;
        // onCreate reads them back under the same keys.
        SearchFragment fragment = new SearchFragment();
        Bundle args = new Bundle();
        args.putInt("section_number", sectionNumber);
        args.putSerializable("request_type", requestType);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Android recreates fragments through this public no-argument constructor, so any state must
     * travel in the arguments set by newInstance.
     */
    public SearchFragment() {
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A fragment built without newInstance has no arguments, so getArguments() returns null
        // and this line throws.
        sectionNumber = getArguments().getInt("section_number");
        requestType = (DownloadSource) getArguments().getSerializable("request_type");
        // One presenter per fragment, built for this section. The register call below is paired
        // with unregister in onDestroy().
        presenter = new SearchPresenter(org.greenrobot.eventbus.EventBus.getDefault(), this, sectionNumber);
        presenter.register();
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_search_list, container, false);
        // Without this, onCreateOptionsMenu is never called and the search box never appears.
        setHasOptionsMenu(true);

        loadingPanel = rootView.findViewById(R.id.loadingPanel);
        recyclerView = rootView.findViewById(R.id.list);

        return rootView;
    }

    @Override
    public final void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        context = AppClass.appContext;
        items = new ArrayList<>();

        adapter = new VideoListAdapter(context, items);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setAdapter(adapter);
        adapter.videoClickListener = new VideoListAdapter.OnVideoCellClickListener() {
            @Override
            public void onVideoClick(VideoItem video) {
                Intent videointent;
                // The native player is used only when it is enabled, the YouTube app is installed
                // and the device is above KITKAT (API 19); any failed check falls back to the web
                // view player.
                if (AppUtils.isOfficialPlayerEnabled() && AppUtils.isYoutubeInstalled() && Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
                    videointent = new Intent(context, YouTubePlayerActivity.class);
                } else {
                    videointent = new Intent(context, WebViewPlayerActivity.class);
                }

                // The video travels as the extra youtube_video, so the player activity has to read
                // that same key.
                videointent.putExtra("youtube_video", video);
                startActivity(videointent);
            }
        };

        adapter.loadMoreListener = new VideoListAdapter.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Section 3 never pages: reaching the end of its list only shows a hint, while
                // every other section asks the presenter for the next page.
                if (sectionNumber == 3) {
                    Toast.makeText(context,
                            "Your favorite video will be shown here", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(context, "Loading...", Toast.LENGTH_LONG).show();
                    presenter.loadPage();
                }
            }
        };

        // The first load uses this section's query, and it starts only when
        // connected; otherwise nothing is requested.
        if(NetworkUtils.isConnected(AppUtils.appContext)) {
            // sectionQueries needs an entry for every section number, or this index is out of bounds.
            presenter.search(AppConstants.sectionQueries[sectionNumber], requestType);
        }
    }

    @Override
    public final void onDestroy() {
        // Paired with the register call in onCreate.
        presenter.unregister();
        super.onDestroy();
    }

    @Override
    public final void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.search_frag_menu, menu);
        final MenuItem searchItem = menu.findItem(R.id.action_search);
        searchView = (SearchView) searchItem.getActionView();
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String s) {
                // The box collapses whatever the text is, so an empty submit still closes it.
                if (!searchView.isIconified()) {
                    searchView.setIconified(true);
                }

                query = s.trim();
                searchItem.collapseActionView();

                searchView.setIconified(true);

                // Trimming turns input such as three spaces into an empty string, which ends here
                // without a search.
                if (query == null || query.length() == 0) {
                    return false;
                }

                // Offline, a submit is dropped without feedback, and the interstitial is tried
                // only after a search has started.
                if(NetworkUtils.isConnected(AppUtils.appContext)) {
                    presenter.search(query, DownloadSource.SEARCH);
                    AdManager.retryShowInterstitial();
                }
                // Returning false lets SearchView carry out its default submit handling as well.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Empty text sends no request, so the last suggestions adapter stays attached.
                if (newText.length() > 0) {
                    // Encode the text so it stays a single query parameter.
                    String query = Uri.encode(newText);

                    String url = "http://suggestqueries.google.com/complete/search?"
                            + "client=youtube"
                            + "&ds=yt"
                            + "&client=firefox"
                            + "&q="
                            + query;

                    // Each keystroke queues its own request on the shared Volley queue; the
                    // response handled last decides which suggestions are shown.
                    AppClass.addToRequestQueue(new JsonArrayRequest(url, new Response.Listener() {
                        @Override
                        public void onResponse(Object jsonArrayResponse) {
                            JSONArray orig = (JSONArray) jsonArrayResponse;

                            try {
                                // If the response has no element 1, get throws a JSONException,
                                // caught below, and the suggestions stay unchanged.
                                JSONArray suggestArray = (JSONArray) orig.get(1);

                                // At most ten suggestions are kept. isNull is true past the end of
                                // the array, so with six suggestions slots 6 to 9 stay null and
                                // are skipped below.
                                int suggestLength = 10;
                                String[] suggestArrayString = new String[suggestLength];
                                for (int i = 0; i < suggestLength; i++) {
                                    if (!suggestArray.isNull(i)) {
                                        suggestArrayString[i] = suggestArray.get(i).toString();
                                    }
                                }

                                // CursorAdapter needs a column named _id, so each row gets one
                                // beside the suggestion text.
                                String[] from = new String[]{"_id", "suggestion"};
                                MatrixCursor c = new MatrixCursor(from);
                                int counter = 0;

                                for (int i = 0; i < suggestLength; i++) {
                                    String item = suggestArrayString[i];

                                    if (item == null) {
                                        continue;
                                    }

                                    String[] temp = new String[2];
                                    // counter only advances for kept rows, so ids run 0, 1, 2 and
                                    // so on with no gaps even when some slots were null.
                                    temp[0] = Integer.toString(counter++);
                                    temp[1] = item;
                                    c.addRow(temp);
                                }

                                // false turns off automatic requery, since the MatrixCursor is
                                // filled once and never changes.
                                CursorAdapter searchResultAdapter =
                                        new CursorAdapter(getContext(), c, false) {

                                            @Override
                                            public View newView(Context context, Cursor cursor, ViewGroup parent) {
                                                LayoutInflater inflater = LayoutInflater.from(context);
                                                View v = inflater.inflate(R.layout.search_suggestion_list_item, parent, false);
                                                return v;
                                            }

                                            @Override
                                            public void bindView(View view, Context context, Cursor cursor) {
                                                final TextView textView = view.findViewById(R.id.suggest);
                                                ImageView imageView = view.findViewById(R.id.put_in_search_box);

                                                // Rows are recycled, so the text and both click
                                                // listeners are set again on every bind.
                                                textView.setText(cursor.getString(cursor.getColumnIndexOrThrow("suggestion")));

                                                textView.setOnClickListener(new View.OnClickListener() {
                                                    @Override
                                                    public void onClick(View view) {
                                                        // true also submits, which runs onQueryTextSubmit
                                                        // with the suggestion as the query.
                                                        searchView.setQuery(textView.getText(), true);
                                                        searchView.clearFocus();
                                                    }
                                                });

                                                imageView.setOnClickListener(new View.OnClickListener() {
                                                    @Override
                                                    public void onClick(View view) {
                                                        // false only fills the box, letting the user edit
                                                        // the suggestion before submitting.
                                                        searchView.setQuery(textView.getText(), false);
                                                    }
                                                });
                                            }
                                        };

                                searchView.setSuggestionsAdapter(searchResultAdapter);

                            } catch (JSONException e) {
                                // A malformed response is only logged; the previous suggestions
                                // stay in place.
                                e.printStackTrace();
                            }
                        }
                    }, new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            // Network failures are logged at debug level and otherwise ignored.
                            VolleyLog.d("Tag", "Error: " + error.getMessage());
                        }
                    }));
                }
                return true;
            }
        });
    }

    @Override
    public void showList() {
        recyclerView.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideList() {
        // GONE rather than INVISIBLE, so the hidden list takes no space while the loading panel
        // shows.
        recyclerView.setVisibility(View.GONE);
    }

    @Override
    public void showLoading() {
        loadingPanel.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideLoading() {
        loadingPanel.setVisibility(View.GONE);
    }

    @Override
    public void showResults(List<VideoItem> data) {
        // Replaces the list: the presenter calls this for page 0 of a result set and appendResults
        // for later pages.
        adapter.items.clear();
        adapter.addItems(data);
    }

    @Override
    public void appendResults(List<VideoItem> data) {
        adapter.addItems(data);
    }

    @Override
    public void showError(String errorMessage) {
        // The presenter passes the result's title here when a load returned no items.
        Toast.makeText(getContext(), errorMessage, Toast.LENGTH_SHORT).show();
    }
}
