/*
 * Carries the user's numeric level, a list of grades with title, picture and description, and a
 * list of next-level titles. Both come as lists, so reading a single grade means indexing into a
 * list and guarding against one that is null or empty.
 */
package com.jalratra.beautifulcarwash.bean;

import java.util.List;

/**
 * The user's level, with the current and the next grade.
 */
public class UserLevelBean extends BaseBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        /**
         * An int, so a missing key reads as 0.
         */
        private int level;
        private List<GradeBean> grade;
        private List<NextLevelBean> next_level;

        public int getLevel() {
            return level;
        }

        public List<GradeBean> getGrade() {
            return grade;
        }

        public List<NextLevelBean> getNext_level() {
            return next_level;
        }

        public static class GradeBean {
            private String title;
            private String pic;
            private String desc;

            public String getTitle() {
                return title;
            }

            public String getPic() {
                return pic;
            }

            public String getDesc() {
                return desc;
            }
        }

        public static class NextLevelBean {
            private String title;

            public String getTitle() {
                return title;
            }
        }
    }
}
