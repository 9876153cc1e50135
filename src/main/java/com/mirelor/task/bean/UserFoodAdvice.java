/*
 * Holds a diet advice record: a point value, a calu total and a list of ContentBean entries, one
 * per food class. Field names match the keys in the sample JSON shown in the comments, and the
 * class only stores and prints them. Both the outer class and ContentBean extend ModelDataBase.
 */
package com.mirelor.task.bean;

import com.mirelor.common.database.model.ModelDataBase;

import java.util.ArrayList;
import java.util.List;

public class UserFoodAdvice extends ModelDataBase{
    /**
     * point : 0
     * calu : 0
     * content : [{"parent_class":"A","parent_weight":700,"parent_calu":2090,"has_choose":"0","choose_food":"","weight":0,"calu":0.000,"contain":["B","C","D"]},{"parent_class":"B","parent_weight":400,"parent_calu":1794,"has_choose":"0","choose_food":"","weight":0,"calu":0,"contain":["B1","B2","B3","B4","B5"]},{"parent_class":"C","parent_weight":50,"parent_calu":197,"has_choose":"0","choose_food":"","weight":0,"calu":0,"contain":["C1","C2","C3","C4","C5"]},{"parent_class":"D","parent_weight":200,"parent_calu":1553,"has_choose":"0","choose_food":"","weight":0,"calu":0,"contain":["D1","D2","D3"]}]
     */

    private int point;
    /**
     * An int, so fractional calorie values cannot be held here.
     */
    private int calu;
    /**
     * null until setContent is called, and toString then prints "content=null".
     */
    private List<ContentBean> content;

    public int getPoint() {
        return point;
    }

    public void setPoint(int point) {
        this.point = point;
    }

    public int getCalu() {
        return calu;
    }

    public void setCalu(int calu) {
        this.calu = calu;
    }

    public List<ContentBean> getContent() {
        return content;
    }

    public void setContent(List<ContentBean> content) {
        this.content = content;
    }

    @Override
    public String toString() {
        // Prints content through List.toString, which calls ContentBean.toString for each entry.
        return "UserFoodAdvice{" +
                "point=" + point +
                ", calu=" + calu +
                ", content=" + content +
                '}';
    }

    /**
     * Describes one entry of content. The parent_ fields sit beside weight and calu, and contain
     * lists the codes of the classes the entry includes, such as "B1" to "B5" for class B in the
     * sample.
     */
    public static class ContentBean extends ModelDataBase{
        /**
         * parent_class : A
         * parent_weight : 700
         * parent_calu : 2090
         * has_choose : 0
         * choose_food :
         * weight : 0
         * calu : 0.000
         * contain : ["B","C","D"]
         */

        private String parent_class;
        private int parent_weight;
        private int parent_calu;
        /**
         * Stored as an int, although the sample shows the value as a quoted string.
         */
        private int has_choose;
        private String choose_food;
        private int weight;
        private int calu;
        /**
         * An ArrayList rather than a List. It stays null until setContain is called, and toString
         * then prints "contain=null".
         */
        private ArrayList<String> contain;

        public String getParent_class() {
            return parent_class;
        }

        public void setParent_class(String parent_class) {
            this.parent_class = parent_class;
        }

        public int getParent_weight() {
            return parent_weight;
        }

        public void setParent_weight(int parent_weight) {
            this.parent_weight = parent_weight;
        }

        public int getParent_calu() {
            return parent_calu;
        }

        public void setParent_calu(int parent_calu) {
            this.parent_calu = parent_calu;
        }

        public int getHas_choose() {
            return has_choose;
        }

        public void setHas_choose(int has_choose) {
            this.has_choose = has_choose;
        }

        public String getChoose_food() {
            return choose_food;
        }

        public void setChoose_food(String choose_food) {
            this.choose_food = choose_food;
        }

        public int getWeight() {
            return weight;
        }

        public void setWeight(int weight) {
            this.weight = weight;
        }

        public int getCalu() {
            return calu;
        }

        public void setCalu(int calu) {
            this.calu = calu;
        }

        public ArrayList<String> getContain() {
            return contain;
        }

        public void setContain(ArrayList<String> contain) {
            this.contain = contain;
        }

        @Override
        public String toString() {
            // Text fields are wrapped in single quotes and numbers are not, so a null parent_class
            // prints as 'null'.
            return "ContentBean{" +
                    "parent_class='" + parent_class + '\'' +
                    ", parent_weight=" + parent_weight +
                    ", parent_calu=" + parent_calu +
                    ", has_choose=" + has_choose +
                    ", choose_food='" + choose_food + '\'' +
                    ", weight=" + weight +
                    ", calu=" + calu +
                    ", contain=" + contain +
                    '}';
        }
    }
}
