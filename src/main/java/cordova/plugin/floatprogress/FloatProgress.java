/*
 * Shows a download dialog that cannot be dismissed by back or outside touch, with a progress bar,
 * and reports the user's choice back by running JavaScript on the web view. A "show" call builds
 * the dialog and stores it in static fields together with the bar, activity, web view, file path
 * and source URL. The dialog stays hidden until the first "sentProgress" call displays it.
 * Progress only moves forward, and a value of 200 marks the download finished, revealing the open
 * and share buttons. The button listeners read the static fields, so each later "show" call points
 * them at the newest file.
 */
package cordova.plugin.floatprogress;

import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaPlugin;
import org.apache.cordova.CordovaWebView;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FloatProgress extends CordovaPlugin {
  private static final String ACTION_PROGRESS = "sentProgress";
  private static final String ACTION_SHOW = "show";
  /**
   * Static so the button listeners and later plugin calls share one dialog; set by showDialog and
   * cleared only when the cancel button aborts an unfinished download.
   */
  public static AlertDialog alert = null;
  public static ProgressBar bar = null;
  public static android.app.Activity activity = null;
  public static CordovaWebView myview = null;
  public static String filePath = null;
  public static String sourceURL = null;
  /**
   * True once progress reaches 200; the cancel button uses it to choose between aborting and only
   * closing, and every button click resets it to false.
   */
  public static boolean fileState = false;
  /**
   * Highest whole progress value applied to the bar since the last showDialog; values lower than
   * or equal to it are ignored so the bar never moves back.
   */
  public static int lastedprogress = 0;
  /**
   * Dispatches by action name: "show" expects the dialog text, the local file path and the source
   * URL at indices 0, 1 and 2, and "sentProgress" expects a number at index 0. Unknown actions
   * return false, which Cordova reports to JavaScript as an invalid action.
   */
  @Override
  public boolean execute(String action, JSONArray args, CallbackContext callbackContext) throws JSONException {
      boolean have = true;
      if(action.equals("errMsg")){
        String message = args.getString(0);
        this.errMsg(message, callbackContext);
      }else if(action.equals(this.ACTION_SHOW)){
        this.filePath = args.getString(1);
        this.sourceURL = args.getString(2);
        this.showDialog(args.getString(0));
      }else if(action.equals(this.ACTION_PROGRESS)){
        this.setProgress(args.getDouble(0));
      }else{
        //没有此方法
        have = false;
      }
      return have;
  }

    /**
     * Closes the progress dialog and shows a fixed-text notice whose only button just closes it;
     * the text does not depend on the message passed in.
     */
    private void errMsg(String message, CallbackContext callbackContext) {
        Context ctx = this.webView.getContext();
        this.alert.dismiss();
        AlertDialog.Builder builder = new AlertDialog.Builder(ctx);
        builder.setTitle("提示");
        builder.setMessage("您没有该文件的下载权限或文件大小超出限制");
        builder.setNegativeButton("确定", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        builder.create().show();
    }
    /**
     * Builds the dialog without showing it: a title, the given content as one line truncated in
     * the middle, and a horizontal progress bar, stacked vertically.
     */
    public  void showDialog(String content){
        android.app.Activity act = this.cordova.getActivity(); //Act 拿到activity用于线程更新.
        this.activity = act;
        CordovaWebView view = this.webView; //拿到当前webiew
        this.myview = view; //保持为静态对象

        Context ctx = view.getContext();//Context 拿到用于创建dialog
        // 构建dialog上显示的内容
        this.lastedprogress = 0;
        TextView titleView = new TextView(ctx);
        titleView.setText("文件下载");                   //设置内容
        titleView.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);     //设置居中
        titleView.setTextSize(20);                             //设置大小
        titleView.setTextColor(Color.rgb(0, 0, 0));  //设置颜色
        TextView contentView = new TextView(ctx);
        contentView.setText(content);
        contentView.setMaxWidth(500);
        contentView.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
        contentView.setSingleLine(true);
        contentView.setEllipsize(TextUtils.TruncateAt.MIDDLE);
        contentView.setTextSize(16);
        ProgressBar bar = new ProgressBar(ctx, null , android.R.attr.progressBarStyleHorizontal);
        bar.setProgress(0);
        LinearLayout.LayoutParams barParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT); //设置大小
        bar.setLayoutParams(barParams);

        LinearLayout contentLayout = new LinearLayout(ctx);
        contentLayout.setOrientation(LinearLayout.VERTICAL);
        contentLayout.setPadding(0, 50, 0, 0);
        contentLayout.addView(contentView);

        LinearLayout barLayout = new LinearLayout(ctx);
        barLayout.setOrientation(LinearLayout.VERTICAL);
        LinearLayout.LayoutParams barLayoutParams = new LinearLayout.LayoutParams(
                ActionBar.LayoutParams.MATCH_PARENT,
                ActionBar.LayoutParams.MATCH_PARENT
        );
        barLayout.setLayoutParams(barLayoutParams);
        barLayout.setPadding(0, 10, 0, 0);
        barLayout.addView(bar);

        LinearLayout dialogLayout = new LinearLayout(ctx);                  //这里的话就是列式来包装TextView和控件了
        dialogLayout.setOrientation(LinearLayout.VERTICAL);
        dialogLayout.setPadding(50, 50, 50, 50);  //setPadding是用于设置对话框与内容的距离
        dialogLayout.addView(titleView);
        dialogLayout.addView(contentLayout);
        dialogLayout.addView(barLayout);
        // 设定Dialog
        AlertDialog.Builder builder = new AlertDialog.Builder(ctx);
        builder.setCancelable(false);
        builder.setView(dialogLayout);                  //这是setView设置的里面需要些什么,要用线性布局
        // All three listeners run their JavaScript on the UI thread through the static activity
        // and web view. JSONObject.quote turns the path or URL into a quoted, escaped string
        // literal for the script.
        builder.setNeutralButton("分享", new DialogInterface.OnClickListener() { //创建一个监听事件,监听是否点击事件.
          public void onClick(DialogInterface dialog, int which) {
              activity.runOnUiThread(new Runnable() { //在UI线程中执行
                @Override
                public void run() {
                  myview.loadUrl("javascript:FileMgr.share(" + JSONObject.quote(filePath) + ")");
                  fileState = false;
                }
              });
          }
        });
        builder.setNegativeButton("打开", new DialogInterface.OnClickListener() {
          public void onClick(DialogInterface dialog, int which) {
              activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                  myview.loadUrl("javascript:FileMgr.open(" + JSONObject.quote(filePath) + ")");
                  fileState = false;
                }
              });
          }
        });
        builder.setPositiveButton("取消", new DialogInterface.OnClickListener() {
          public void onClick(DialogInterface dialog, int which) {
            // Before completion this tells the page to abort the download for the source URL and
            // drops the dialog, so later progress calls do nothing until the next show; after
            // completion it only resets the flag.
            if(!fileState){
              activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                  myview.loadUrl("javascript:FileMgr.abortDownFile(" + JSONObject.quote(sourceURL) + ")");
                  alert.dismiss();
                  alert = null;
                  fileState = false;
                }
              });
            }
            fileState = false;
          }
        });
        builder.create().setCanceledOnTouchOutside(false);
        this.alert = builder.create();
        this.bar=bar;
    }

    /**
     * Truncates each update to an int, e.g. 42.9 becomes 42, and applies it only if it exceeds the
     * last applied value; does nothing when no dialog exists.
     */
    public void setProgress(double progress){
      if(this.alert != null) {
        int curprogress = (int) progress;
        if(lastedprogress < curprogress){
          this.bar.setProgress(curprogress);
          lastedprogress = curprogress;
        }
        // The first update shows the dialog. Open and share are looked up only after show(), once
        // the dialog has created its buttons, and are hidden until completion.
        if (!this.alert.isShowing()) {
          this.alert.show();
          Button openButton = this.alert.getButton(DialogInterface.BUTTON_NEGATIVE);
          openButton.setVisibility(View.GONE);
          Button shareButton = this.alert.getButton(DialogInterface.BUTTON_NEUTRAL);
          shareButton.setVisibility(View.GONE);
        }
        // Exactly 200 after truncation marks completion, e.g. 200.4 matches but 199.9 does not.
        // The open and share buttons appear and the cancel button is relabelled, since it now only
        // closes the dialog.
        if((int)progress == 200) {
          this.fileState = true;
          Button openButton = this.alert.getButton(DialogInterface.BUTTON_NEGATIVE);
          openButton.setVisibility(View.VISIBLE);
          Button shareButton = this.alert.getButton(DialogInterface.BUTTON_NEUTRAL);
          shareButton.setVisibility(View.VISIBLE);
          Button cancelButton = this.alert.getButton(DialogInterface.BUTTON_POSITIVE);
          cancelButton.setText("关闭");
        }
      }
    }
}
