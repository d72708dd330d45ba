/*
 * Binds a list of categories to grid cells, each inflated from the category item layout and shown
 * with the category's name and image. The adapter stores the list reference it was handed, so when
 * the owner changes that list, the change shows only after the adapter is notified.
 */
package com.eltavia.odiajatra.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.eltavia.odiajatra.R;
import com.eltavia.odiajatra.activities.HomeActivity;
import com.eltavia.odiajatra.pojo.Category;
import com.eltavia.odiajatra.viewholder.CategoryViewHolder;

import java.util.List;

public class CategoryAdapter extends RecyclerView.Adapter<CategoryViewHolder> {
    private HomeActivity activity;
    private List<Category> list;

    public CategoryAdapter(HomeActivity activity, List<Category> list) {
        this.activity = activity;
        this.list = list;
    }

    @NonNull
    @Override
    public CategoryViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int i) {
        // Passing the parent with attachToRoot false gives the cell its layout params from the
        // RecyclerView and leaves attaching the view to the RecyclerView.
        return new CategoryViewHolder(LayoutInflater.from(activity).inflate(R.layout.category_item,parent,false));
    }

    @Override
    public void onBindViewHolder(@NonNull CategoryViewHolder holder, int i) {
        holder.setName(list.get(i).getName());
        holder.setImage(list.get(i).getImage());
        Log.e("img",list.get(i).getImage());
    }

    @Override
    public int getItemCount() {
        return list.size();
    }
}
