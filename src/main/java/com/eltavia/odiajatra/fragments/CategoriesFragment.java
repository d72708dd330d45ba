/*
 * A home-screen tab that fetches the category list from the server once its view is created and
 * shows it in a two-column grid. The fetched list is kept in a field that the touch listener also
 * reads, so a tapped position maps straight to the category used to open MoreDATAActivity. That
 * screen receives a subcategory query and the category name as its title. An empty result hides
 * the grid and shows the empty text; a parse error only shows a toast with the exception message.
 */
package com.eltavia.odiajatra.fragments;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.malinskiy.superrecyclerview.SuperRecyclerView;
import com.eltavia.odiajatra.R;
import com.eltavia.odiajatra.activities.HomeActivity;
import com.eltavia.odiajatra.activities.MoreDATAActivity;
import com.eltavia.odiajatra.adapter.CategoryAdapter;
import com.eltavia.odiajatra.listener.ClickListener;
import com.eltavia.odiajatra.listener.SupreRecyclerTouchListener;
import com.eltavia.odiajatra.parser.CategoryParser;
import com.eltavia.odiajatra.pojo.Category;
import com.eltavia.odiajatra.utils.ApiCall;

import java.util.List;

import org.json.JSONException;

public class CategoriesFragment extends Fragment {
    private SuperRecyclerView categoryList;
    private View root;
    private HomeActivity activity;
    private List<Category> list;
    private TextView empty;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        root=inflater.inflate(R.layout.fragment_catagories,container,false);
        // The cast ties the fragment to HomeActivity; under any other host it throws
        // ClassCastException here.
        activity= (HomeActivity) getActivity();
        categoryList=root.findViewById(R.id.category_list);
        empty=root.findViewById(R.id.categories_empty);
        // Two columns per row, so six categories fill three rows.
        categoryList.setLayoutManager(new GridLayoutManager(activity,2));
        // CategoryAdapter binds no click handlers. Taps are caught here at the list level and
        // arrive as adapter positions.
        categoryList.addOnItemTouchListener(new SupreRecyclerTouchListener(activity, categoryList, new ClickListener() {
            @Override
            public void onClick(View view, int position) {
                // The category's id becomes the subcategoryid parameter of the query handed to the
                // next screen.
                startActivity(new Intent(activity, MoreDATAActivity.class).putExtra("query","http://videoapi.example/appapiVideoApp2/getHomeVideosBySubCategoryId.php?db=odia_jatra&subcategoryid="+list.get(position).getId()).putExtra("title",list.get(position).getName()));

            }

            @Override
            public void onLongClick(View view, int position) {

            }
        }));
        // The request starts after the listener is attached. The list field stays null until the
        // reply arrives, and the grid has no adapter and no items before then.
        setUpRecyclerView();
        return root;
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    @SuppressLint("StaticFieldLeak")
    private void setUpRecyclerView(){

        new ApiCall(){
            @Override
            public void getData(String res) {
                try {
                    list= CategoryParser.getCategory(res);
                    if (list.size()>0){
                        categoryList.setAdapter(new CategoryAdapter(activity,list));
                        categoryList.showRecycler();
                        categoryList.hideProgress();
                        categoryList.setVisibility(View.VISIBLE);
                        empty.setVisibility(View.GONE);
                    }else {
                        categoryList.setVisibility(View.GONE);
                        empty.setVisibility(View.VISIBLE);
                    }
                } catch (JSONException e) {
                    Toast.makeText(activity, e.getMessage(), Toast.LENGTH_SHORT).show();
                }

            }
        }.execute("http://videoapi.example/appapiVideoApp2/getCategories3.php?db=odia_jatra&");
        Log.d("api","http://videoapi.example/appapiVideoApp2/getCategories3.php?db=odia_jatra&");


    }
}
