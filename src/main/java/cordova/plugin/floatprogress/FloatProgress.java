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
  public static AlertDialog alert = null;
  public static ProgressBar bar = null;
  public static android.app.Activity activity = null;
  public static CordovaWebView myview = null;
  public static String filePath = null;
  public static String sourceURL = null;
  public static boolean fileState = false;
  public static int lastedprogress = 0;
  @Override
  public boolean execute(String action, JSONArray args, CallbackContext callbackContext) throws JSONException {
      Boolean have = true;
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
      // Returning false for an unknown action makes Cordova report it as an invalid action.
      return have;
  }

    /**
     * Expects an earlier "show" call, because the progress dialog in alert is dismissed here
     * without a null check.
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
     * Builds the dialog but does not show it; the first setProgress call shows it. The activity
     * and web view go into static fields so the button listeners can reach them.
     */
    public  void showDialog(String content){
        android.app.Activity act = this.cordova.getActivity(); //Act 拿到activity用于线程更新.
        this.activity = act;
        CordovaWebView view = this.webView; //拿到当前webiew
        this.myview = view; //保持为静态对象

        Context ctx = view.getContext();//Context 拿到用于创建dialog
        // 构建dialog上显示的内容
        this.lastedprogress = 0;
        TextView t1 = new TextView(ctx);
        t1.setText("文件下载");                   //设置内容
        t1.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);     //设置居中
        t1.setTextSize(20);                             //设置大小
        t1.setTextColor(Color.rgb(0, 0, 0));  //设置颜色
        TextView t2 = new TextView(ctx);
        t2.setText(content);
        t2.setMaxWidth(500);
        t2.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
        t2.setSingleLine(true);
        // MIDDLE ellipsizing keeps both the start and the end of a long file name visible on the
        // single line.
        t2.setEllipsize(TextUtils.TruncateAt.valueOf("MIDDLE"));
        t2.setTextSize(16);
        ProgressBar bar = new ProgressBar(ctx, null , android.R.attr.progressBarStyleHorizontal);
        bar.setProgress(0);
        LinearLayout.LayoutParams layout = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT); //设置大小
        bar.setLayoutParams(layout);

        LinearLayout layout2 = new LinearLayout(ctx);
        layout2.setOrientation(LinearLayout.VERTICAL);
        layout2.setPadding(0, 50, 0, 0);
        layout2.addView(t2);

        LinearLayout layout3 = new LinearLayout(ctx);
        layout3.setOrientation(LinearLayout.VERTICAL);
        LinearLayout.LayoutParams layout22 = new LinearLayout.LayoutParams(
                ActionBar.LayoutParams.MATCH_PARENT,
                ActionBar.LayoutParams.MATCH_PARENT
        );
        layout3.setLayoutParams(layout22);
        layout3.setPadding(0, 10, 0, 0);
        layout3.addView(bar);

        LinearLayout ll = new LinearLayout(ctx);                  //这里的话就是列式来包装TextView和控件了
        ll.setOrientation(LinearLayout.VERTICAL);
        ll.setPadding(50, 50, 50, 50);  //setPadding是用于设置对话框与内容的距离
        ll.addView(t1);
        ll.addView(layout2);
        ll.addView(layout3);
        // 设定Dialog
        AlertDialog.Builder builder = new AlertDialog.Builder(ctx);
        builder.setCancelable(false);
        builder.setView(ll);                  //这是setView设置的里面需要些什么,要用线性布局
        builder.setNeutralButton("分享", new DialogInterface.OnClickListener() { //创建一个监听事件,监听是否点击事件.
          public void onClick(DialogInterface dialog, int which) {
              activity.runOnUiThread(new Runnable() { //在UI线程中执行
                @Override
                public void run() {
                  // JSONObject.quote turns the path into a valid JavaScript string literal,
                  // including quotes and escapes.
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
            // While the download is still running, this button cancels it: it aborts the transfer
            // and sets alert to null, so later setProgress calls do nothing. Once the download has
            // finished, it only closes the dialog.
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
        AlertDialog alert = builder.create();
        this.alert = alert;
        this.bar=bar;
    }

    /**
     * Progress is truncated to an int, so 42.9 becomes 42. The bar only moves forward; a smaller
     * or equal value is ignored. The value 200 is a completion signal, not a percentage.
     */
    public void setProgress(double progress){
      if(this.alert != null) {
        int curprogress = (int) progress;
        if(lastedprogress < curprogress){
          this.bar.setProgress(curprogress);
          lastedprogress = curprogress;
        }
        // show() must run before getButton, because AlertDialog has no buttons until it is shown.
        // Open and Share stay hidden while downloading.
        if (!this.alert.isShowing()) {
          this.alert.show();
          Button btn1 = this.alert.getButton(-2/*对应DialogInterface.BUTTON_NEGATIVE*/);
          btn1.setVisibility(View.GONE);
          Button btn2 = this.alert.getButton(-3/*对应DialogInterface.BUTTON_NEUTRAL*/);
          btn2.setVisibility(View.GONE);
        }
        // On completion, Open and Share appear and the positive button is relabelled. fileState
        // makes that button close the dialog without aborting.
        if((int)progress == 200) {
          this.fileState = true;
          Button btn1 = this.alert.getButton(-2/*对应DialogInterface.BUTTON_NEGATIVE*/);
          btn1.setVisibility(View.VISIBLE);
          Button btn2 = this.alert.getButton(-3/*对应DialogInterface.BUTTON_NEUTRAL*/);
          btn2.setVisibility(View.VISIBLE);
          Button btn3 = this.alert.getButton(-1/*对应DialogInterface.BUTTON_POSITIVE*/);
          btn3.setText("关闭");
        }
      }
    }
}
