/*
 * Feeds a RecyclerView with a list of picture path strings, showing each as a thumbnail loaded by
 * a background AsyncTask and marking items found in the hosting activity's selectedPictures.
 * Binding tags the item view with its string, so a click passes that string to the registered
 * listener. Each image view gets an AsyncDrawable placeholder that weakly references the task
 * loading it. On rebind, that task's url is compared with the new one, so a recycled view either
 * cancels a stale load or keeps one already running for the same picture.
 */
package com.lannorio.sdk.base.list;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lannorio.sdk.activity.OasisSdkPictureListActivity;
import com.lannorio.sdk.base.utils.BaseUtils;
import com.lannorio.sdk.base.utils.DisplayUtil;
import com.lannorio.sdk.base.utils.MyImageView;

import java.lang.ref.WeakReference;
import java.util.List;

public class PictureListAdapter extends RecyclerView.Adapter {
    /**
     * The constructor casts whatever Activity it receives to this type, so any other activity
     * throws ClassCastException; the inflater, resources and selection set all come from it.
     */
    OasisSdkPictureListActivity activity;
    private List<String> data;
    public OnRecyclerViewItemClickListener onItemClickListener = null;

    public interface OnRecyclerViewItemClickListener{
        void onItemClick(View v, String picture);
    }

    public PictureListAdapter(Activity activity, List<String> data){
        this.activity = (OasisSdkPictureListActivity)activity;
        this.data = data;
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, giving zero items.
        return (null != data ? data.size() : 0);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // 给ItemView设置监听器
        View v = activity.getLayoutInflater().inflate(BaseUtils.getResourceId("layout", "oasisgames_sdk_picture_list_item"), null);
        // The listener field is read at click time rather than captured here, so
        // setOnItemClickListener can be called after holders exist.
        v.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (null != onItemClickListener) {
                    onItemClickListener.onItemClick(v, (String)v.getTag());
                }
            }
        });

        return new MyViewHolder(v);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int pos) {
        MyViewHolder holder = (MyViewHolder)viewHolder;
        String image = data.get(pos);
        holder.image.setTag(image);
        cancelPotentialWork(image, holder.image);
        holder.itemView.setTag(image);
        // Both branches set visibility because a recycled holder keeps the state of the item it
        // showed before.
        if(activity.selectedPictures.contains(image)){
            holder.selectedView.setVisibility(View.VISIBLE);
        }else{
            holder.selectedView.setVisibility(View.INVISIBLE);
        }
    }

    public final void setOnItemClickListener(OnRecyclerViewItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    static class AsyncDrawable extends BitmapDrawable
    {
        /**
         * A weak reference keeps the placeholder from holding a finished or cancelled task in
         * memory.
         */
        private final WeakReference<BitmapWorkerTask> taskReference;
        public AsyncDrawable(Resources res, BitmapWorkerTask bitmapWorkerTask) {
            // With a null bitmap the placeholder draws nothing until a loaded bitmap replaces it.
            super(res, (Bitmap)null);
            taskReference = new WeakReference<BitmapWorkerTask>(bitmapWorkerTask);
        }

        public final BitmapWorkerTask getBitmapWorkerTask() {
            return taskReference.get();
        }
    }

    public static class MyViewHolder extends RecyclerView.ViewHolder {
        MyImageView image;
        TextView selectedView;
        public MyViewHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(BaseUtils.getResourceId("id", "oasisgames_sdk_pictrue_list_item_img"));
            selectedView = itemView.findViewById(BaseUtils.getResourceId("id", "oasisgames_sdk_pictrue_list_item_selected"));
        }
    }


    // Cancels a load still pending for another picture on this view and starts loading the given one.
    private void cancelPotentialWork(String url,  ImageView imageView) {

        BitmapWorkerTask bitmapWorkerTask = null;

        if(imageView != null) {
            final Drawable drawable = imageView.getDrawable();
            if(drawable instanceof PictureListAdapter.AsyncDrawable) {
                final PictureListAdapter.AsyncDrawable asyncDrawable = (PictureListAdapter.AsyncDrawable)drawable;
                bitmapWorkerTask = asyncDrawable.getBitmapWorkerTask();
            }
        }
        boolean needChangeImage = true;

        // For example, a view recycled from "a.jpg" to "b.jpg" finds a task whose url is "a.jpg",
        // cancels it and starts a new one. A rebind to the same "a.jpg" leaves the running load
        // alone. Once a load has finished, the drawable is a plain bitmap rather than an
        // AsyncDrawable, so a new task always starts.
        if(bitmapWorkerTask != null) {
            final String bitmapData = bitmapWorkerTask.url;
            if(!bitmapData.equals(url)) {
                bitmapWorkerTask.cancel(true);
            }else{
                needChangeImage = false;
            }
        }

        if(needChangeImage){
            PictureListAdapter.BitmapWorkerTask task = new PictureListAdapter.BitmapWorkerTask(imageView);
            PictureListAdapter.AsyncDrawable asyncDrawable = new PictureListAdapter.AsyncDrawable(activity.getResources(), task);
            imageView.setImageDrawable(asyncDrawable);
            // The url is set before execute so that a rebind arriving before doInBackground runs
            // can still compare it.
            task.url = url;
            task.execute(new String[]{url});
        }
    }

    class BitmapWorkerTask extends AsyncTask {
        private final WeakReference<ImageView> imageViewRef;
        private String url = "";
        public BitmapWorkerTask(ImageView imageView) {
            this.imageViewRef = new WeakReference<ImageView>(imageView);
        }

        protected Object doInBackground(Object... params) {
            url = ((String[])params)[0];
            // Width and height both come from 200 passed through DisplayUtil.scaleRounded with the
            // screen density.
            return BaseUtils.loadBitmap(url,  DisplayUtil.scaleRounded(200.0F, BaseUtils.getDensity()), DisplayUtil.scaleRounded(200.0F, BaseUtils.getDensity()));
        }

        protected void onPostExecute(Object results) {

            final Bitmap bp = (Bitmap)results;
            // When loading yields null or the view has been garbage-collected, nothing changes and
            // the empty placeholder stays.
            if(this.imageViewRef != null && bp != null) {
                final ImageView view = this.imageViewRef.get();

                if(view != null) {
                    // onPostExecute already runs on the UI thread, so runOnUiThread runs the
                    // Runnable immediately rather than posting it.
                    activity.runOnUiThread(new Runnable() {
                        public void run() {
                            view.setImageBitmap(bp);
                        }
                    });
                }

            }
        }
    }
}
