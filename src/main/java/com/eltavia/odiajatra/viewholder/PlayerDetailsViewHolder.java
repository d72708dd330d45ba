/*
 * Builds the details panel for a playing video: the title, an autoplay switch, a favourite toggle
 * synced with the server, and two share buttons. The constructor stores the video's data, then
 * calls setUpDetailsView to find the views and wire the listeners. The favourite button flips its
 * icon at once, then sets it from the server's reply. Both share buttons show a blocking loader,
 * fetch the thumbnail with Picasso, and open a send chooser with the image, or with text alone if
 * loading fails.
 */
package com.eltavia.odiajatra.viewholder;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.annotation.RequiresApi;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import com.eltavia.odiajatra.R;
import com.eltavia.odiajatra.activities.VideoPPlayerActivity;
import com.eltavia.odiajatra.others.Constants;
import com.eltavia.odiajatra.utils.ApiCall;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import org.json.JSONException;
import org.json.JSONObject;

public class PlayerDetailsViewHolder extends RecyclerView.ViewHolder {
    /**
     * Static handle to the most recently constructed holder, set in the constructor; it keeps
     * pointing at that holder after its view is gone.
     */
    public static PlayerDetailsViewHolder inst;
    private  VideoPPlayerActivity context;
    private  String id;
    private String url;
    private String video;
    private String ytCode;
    private String name;
    /**
     * Favourite state: it starts from the constructor argument and afterwards changes only when a
     * server reply carries isFavourite.
     */
    boolean checked;
    private Switch autoPlay;
    private TextView nameText;
    // Picasso keeps its targets weakly, so the share in progress keeps its own here.
    private Target target;




    /**
     * The fields must be assigned before setUpDetailsView runs, because it reads checked and name
     * immediately and its listeners use id, name and ytCode later.
     */
    public PlayerDetailsViewHolder(@NonNull View itemView, VideoPPlayerActivity context, String id, String url, String video, String name, String ytCode,boolean checked) {
        super(itemView);
        inst=this;
        this.context = context;
        this.id = id;
        this.url = url;
        this.video = video;
        this.name = name;
        this.ytCode = ytCode;
        this.checked=checked;
       setUpDetailsView();

    }
    /**
     * Reads the switch's current state on each call; autoPlay is set once the constructor has
     * finished.
     */
    public boolean isAutoPlay(){
        return autoPlay.isChecked();
    }
    /**
     * Called from the constructor; autoPlay and nameText are found here, so isAutoPlay depends on
     * this having run.
     */
    void setUpDetailsView(){
        final ImageView fav=itemView.findViewById(R.id.fav_details);
        autoPlay=itemView.findViewById(R.id.autoplay);
        nameText=itemView.findViewById(R.id.video_name);
        LinearLayout fav_lin=itemView.findViewById(R.id.fav_lin);
        LinearLayout wa_lin=itemView.findViewById(R.id.wa_lin);
        LinearLayout share_lin=itemView.findViewById(R.id.share_lin);

        if(!checked){
            fav.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_favorite_border_black_24dp));
        }else {
            fav.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_favorite_black_24dp));
        }
        nameText.setText(name);
        fav_lin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Flips the icon before the request so the tap shows at once; the reply handler
                // below sets the final icon.
                if(checked){
                    fav.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_favorite_border_black_24dp));
                }else {
                    fav.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_favorite_black_24dp));
                }


                new ApiCall(){
                    @Override
                    public void getData(String result) {
                        // Replies of two characters or fewer, such as "" or "{}", skip parsing, so
                        // checked keeps its old value and the icon set below reverts the early
                        // flip. Example: checked is true, the tap shows the outline, and a reply
                        // of "{}" restores the filled heart.
                        if(result.length()>2){
                            try {
                                JSONObject jsonObject=new JSONObject(result);
                                // getBoolean throws JSONException when isFavourite is missing or
                                // not readable as a boolean; checked is then unchanged, so the
                                // icon also reverts.
                                checked=jsonObject.getBoolean("isFavourite");
                                if(checked){
                                    Toast.makeText(context,"Added successfully",Toast.LENGTH_SHORT).show();
                                }else {
                                    Toast.makeText(context,"Removed from favourites",Toast.LENGTH_SHORT).show();
                                }
                            } catch (JSONException e) {
                                Toast.makeText(context,"Some error occurred",Toast.LENGTH_SHORT).show();
                                Log.e("error",e.getMessage());
                            }
                        }
                        // Runs after every parsed or skipped reply, leaving the icon matching
                        // checked.
                        fav.setImageDrawable(context.getResources().getDrawable(checked?R.drawable.ic_favorite_black_24dp:R.drawable.ic_favorite_border_black_24dp));

                    }
                }.execute("http://video-host.example/appapi/setFavouriteVideo.php"+"?db=lipi_odia_jatra&userid="+Constants.USER_ID+"&videoid="+id);

            }
        });
        wa_lin.setOnClickListener(new View.OnClickListener() {
            // AlertDialog.Builder.setView(int) needs API 21, hence the annotation; the general
            // share button below checks the version at run time instead.
            @Override
            @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
            public void onClick(View v) {
                AlertDialog.Builder builder=new AlertDialog.Builder(context);
                // Not cancelable, so the loader stays until one of the Picasso callbacks dismisses
                // it.
                builder.setCancelable(false);
                builder.setView(R.layout.pre_loader);
                final AlertDialog dialog=builder.create();
                dialog.show();
                Log.e("url","https://img.youtube.com/vi/"+ytCode+"/0.jpg");
                // A second tap before loading ends replaces the field, leaving the first Target
                // only weakly held.
                Picasso.with(context).load("https://img.youtube.com/vi/"+ytCode+"/0.jpg").into(target=new Target() {
                    @Override
                    public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                        dialog.dismiss();
                        // The share text is the title, a YouTube watch link for ytCode, then the
                        // store link string with the package name appended.
                        String shareText=name+"\n"+"https://www.youtube.com/watch?v="+ytCode+"\n Download our App From "+context.getResources().getString(R.string.playstore_app_link)+context.getPackageName();
                        Intent sendIntent = new Intent();
                        sendIntent.setAction(Intent.ACTION_SEND);
                        sendIntent.putExtra(Intent.EXTRA_TEXT,shareText);
                        // insertImage saves the thumbnail to the device's image store and returns
                        // a content URI string, which is attached as the stream.
                        sendIntent.putExtra(Intent.EXTRA_STREAM,
                                Uri.parse(MediaStore.Images.Media.insertImage(context.getContentResolver(), bitmap, "", null)));
                        sendIntent.setType("image/*");
                        // Limits the intent to WhatsApp; without that app installed, nothing can
                        // handle it.
                        sendIntent.setPackage("com.whatsapp");
                        sendIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        context.startActivity(Intent.createChooser(sendIntent,"Share images..."));
                    }

                    @Override
                    public void onBitmapFailed(Drawable errorDrawable) {
                        // When the thumbnail fails, the same text is sent without an image, so no
                        // stream or image type is set.
                        dialog.dismiss();
                        String shareText=name+"\n"+"https://www.youtube.com/watch?v="+ytCode+"\n Download our App From "+context.getResources().getString(R.string.playstore_app_link)+context.getPackageName();
                        Intent sendIntent = new Intent();
                        sendIntent.setAction(Intent.ACTION_SEND);
                        sendIntent.putExtra(Intent.EXTRA_TEXT,shareText);
                        sendIntent.setPackage("com.whatsapp");
                        context.startActivity(Intent.createChooser(sendIntent,"Share images..."));
                    }

                    @Override
                    public void onPrepareLoad(Drawable placeHolderDrawable) {

                    }
                });
            }
        });
        share_lin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder builder=new AlertDialog.Builder(context);
                builder.setCancelable(false);
                // setView(int) exists only from Lollipop on; older devices get the dialog without
                // the loader layout.
                if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.LOLLIPOP)
                {
                    builder.setView(R.layout.pre_loader);
                }
                final AlertDialog dialog=builder.create();
                dialog.show();
                // Same flow as the WhatsApp button but without setPackage, so any app that accepts
                // the send can be chosen.
                Picasso.with(context).load("https://img.youtube.com/vi/"+ytCode+"/0.jpg").into(target=new Target() {
                    @Override
                    public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                        dialog.dismiss();
                        String shareText=name+"\n"+"https://www.youtube.com/watch?v="+ytCode+"\n Download our App From "+context.getResources().getString(R.string.playstore_app_link)+context.getPackageName();
                        Intent sendIntent = new Intent();
                        sendIntent.setAction(Intent.ACTION_SEND);
                        sendIntent.putExtra(Intent.EXTRA_TEXT,shareText);
                        sendIntent.putExtra(Intent.EXTRA_STREAM,
                                Uri.parse(MediaStore.Images.Media.insertImage(context.getContentResolver(), bitmap, "", null)));
                        sendIntent.setType("image/*");
                        sendIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        context.startActivity(Intent.createChooser(sendIntent,"Share images..."));
                    }

                    @Override
                    public void onBitmapFailed(Drawable errorDrawable) {
                        dialog.dismiss();
                        String shareText=name+"\n"+"https://www.youtube.com/watch?v="+ytCode+"\n Download our App From "+context.getResources().getString(R.string.playstore_app_link)+context.getPackageName();
                        Intent sendIntent = new Intent();
                        sendIntent.setAction(Intent.ACTION_SEND);
                        sendIntent.putExtra(Intent.EXTRA_TEXT,shareText);
                        context.startActivity(Intent.createChooser(sendIntent,"Share images..."));

                    }

                    @Override
                    public void onPrepareLoad(Drawable placeHolderDrawable) {

                    }
                });

            }
        });
    }
}
