/*
 * Gson model of the vwTmRank.do reply: a list of the area's teams, each with tmName, tmId,
 * userName and phNum as strings.
 */
package com.dradelio.hjrider.team.team_sort;

import com.dradelio.hjrider.untils.net.ResultBean;

import java.util.List;

/**
 * Gson model of the vwTmRank.do reply: teams of the area by rank.
 */
public class TeamSortBean extends ResultBean<TeamSortBean.DataBean> {
    public static class DataBean {
        private List<ListBean> list;

        /**
         * Entries come in reply order, which is the rank order; null when the reply has no list.
         */
        public List<ListBean> getList() {
            return list;
        }

        public static class ListBean {
            private String tmName;
            private String userName;
            private String tmId;
            private String phNum;

            public String getTmName() {
                return tmName;
            }

            public String getUserName() {
                return userName;
            }

            public String getTmId() {
                return tmId;
            }

            public String getPhNum() {
                return phNum;
            }
        }
    }
}
