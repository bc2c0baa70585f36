package CustomView;

import android.content.Context;
import android.widget.Toast;

/**
 * @ClassName:ToolUitl
 * @PackageName:CustomView
 */

public class ToolUitl {
  private static Toast mToast;
  /**
   * @Description :弹出显示Toast，解决重复提示时间长不消失的问题
   */
  public static void showShortToast(Context mContext,String msg){
    if(msg == null)
      return;
    // One shared Toast is reused, so repeated calls replace its text instead of queuing new
    // toasts. It holds the application context, not the caller's Activity.
    if (mToast == null) {
      mToast = Toast.makeText(mContext.getApplicationContext(), "", Toast.LENGTH_SHORT);
    }
    mToast.setText(msg);
    mToast.show();
  }
}
