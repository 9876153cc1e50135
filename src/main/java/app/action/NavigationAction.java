/*
 * Holds one page navigation command (call, cart, url) and derives from it whether to go back,
 * close the page or show a cart button.
 */
package app.action;

import com.mirelor.app.model.BaseModel;

public class NavigationAction extends BaseModel {

    /**
     * 页面操作命令
     */
    private String call;
    /**
     * 是否显示购物车
     */
    private int cart;
    /**
     * 跳转地址
     */
    private String url;

    @Override
    public String toString() {
        return "cart:" + cart + ",url:" + url;
    }


    /**
     * 获取页面操作命令
     * @return
     */
    public String getCall() {
        return call;
    }

    /**
     * 获取是否有显示购物车
     * @return
     */
    public int getCart() {
        return cart;
    }

    /**
     * 获取跳转地址URL
     * @return
     */
    public String getUrl() {
        return url;
    }

    /**
     * 判断是否需要购物车按钮
     * @return cart不为0时返回true，否则返回false
     */
    public boolean hasCart(){
        // Any non-zero cart value, including a negative one, yields true.
        return cart == 0?false:true;
    }

    /**
     * 是否后退
     * @return
     */
    public boolean isBack(){
        // A null url and the string "0" both mean go back; "-1" is not a back action but a close,
        // as isClose shows.
        return url == null||"0".equals(url);
    }


    /**
     * 是否关闭页面
     * @return
     */
    public boolean isClose(){
       return "-1".equals(url);
    }

    public void setCall(String call) {
        this.call = call;
    }

    public void setCart(int cart) {
        this.cart = cart;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
