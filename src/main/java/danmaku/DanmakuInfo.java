/*
 * Data holder for a parsed response. d holds a list of DanmakuItem entries, m is a string and s an
 * int kept beside it. Each DanmakuItem holds seven string fields behind plain getters and setters,
 * with one computed fallback for the barrage time.
 */
package danmaku;

import android.text.TextUtils;

import java.util.List;

import com.mirelor.app.model.BaseModel;

// 字段名与接口返回的 JSON 键对应
public class DanmakuInfo extends BaseModel {
    /**
     * Stays null until setD is called, and getD hands out the same list object without copying it.
     */
    private List<DanmakuItem> d;
    private String m;
    private int s;

    public List<DanmakuItem> getD() {
        return d;
    }

    public void setD(List<DanmakuItem> d) {
        this.d = d;
    }

    public String getM() {
        return this.m;
    }

    public void setM(String m) {
        this.m = m;
    }

    public int getS() {
        return this.s;
    }

    public void setS(int s) {
        this.s = s;
    }

    public static class DanmakuItem extends BaseModel {
        private String barrage_time;
        private String content;
        private String did;
        private String id;
        private String type;
        private String user_name;
        private String user_pic;

        /**
         * The fallback is computed on each call and never stored, so the field stays null or empty
         * and two calls can return different values.
         */
        public String getBarrage_time() {
            // A null or empty time falls back to the current epoch time in whole seconds as a
            // string; for example, 5999 ms gives "5" because of the integer division by 1000.
            return TextUtils.isEmpty(this.barrage_time) ? "" + (System.currentTimeMillis() / 1000) : this.barrage_time;
        }

        public void setBarrage_time(String barrage_time) {
            this.barrage_time = barrage_time;
        }

        public String getContent() {
            return this.content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getDid() {
            return this.did;
        }

        public void setDid(String did) {
            this.did = did;
        }

        public String getId() {
            return this.id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getType() {
            return this.type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getUser_name() {
            return this.user_name;
        }

        public void setUser_name(String user_name) {
            this.user_name = user_name;
        }

        public String getUser_pic() {
            return this.user_pic;
        }

        public void setUser_pic(String user_pic) {
            this.user_pic = user_pic;
        }
    }
}
