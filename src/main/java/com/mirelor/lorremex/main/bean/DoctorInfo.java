package com.mirelor.lorremex.main.bean;

import java.util.ArrayList;

/**
 * 选择医生页的数据(由 Gson 读出): 我的医生、专家团队与合作医生
 */
public class DoctorInfo {

    private DoctorSummary myDoc;
    private DoctorSummary mirelorDoc;
    private ArrayList<CooperatedDoctor> cooperateDoc;

    public DoctorSummary getMyDoc() {
        return myDoc;
    }

    public DoctorSummary getMirelorDoc() {
        return mirelorDoc;
    }

    public ArrayList<CooperatedDoctor> getCooperateDoc() {
        return cooperateDoc;
    }

    public static class DoctorSummary {
        private String docId;
        private String docName;
        private String docSn;
        private String bannerUrl;

        public String getDocId() {
            return docId;
        }

        public String getDocName() {
            return docName;
        }

        public String getDocSn() {
            return docSn;
        }

        public String getBannerUrl() {
            return bannerUrl;
        }
    }

    public static class CooperatedDoctor {
        private String cooperateDocId;
        private String cooperatedDocName;
        private String cooperateDocHos;
        private String cooperatedDocSn;

        public String getCooperateDocId() {
            return cooperateDocId;
        }

        public String getCooperatedDocName() {
            return cooperatedDocName;
        }

        public String getCooperateDocHos() {
            return cooperateDocHos;
        }

        public String getCooperatedDocSn() {
            return cooperatedDocSn;
        }
    }
}
