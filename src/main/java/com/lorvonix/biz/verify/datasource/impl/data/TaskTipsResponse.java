/*
 * Describes the reply of a member task tip pop-up. BizObjResponse supplies the envelope, and its
 * payload is a TaskTipsData holding a task's name, sub name, description and image link plus one
 * button's script and link.
 */
package com.lorvonix.biz.verify.datasource.impl.data;

import com.lorvonix.lib.commonbusiness.ymmbase.restful.bean.IGsonBean;
import com.mb.lib.network.response.BizObjResponse;

/** A member task tip pop-up's data. */
public class TaskTipsResponse extends BizObjResponse<TaskTipsResponse.TaskTipsData> {

    /**
     * Only getters are declared and nothing here assigns the fields, so each stays null unless the
     * reply fills it.
     */
    public static class TaskTipsData implements IGsonBean {
        private String taskName;
        private String taskSubName;
        private String taskDesc;
        private String taskImageUrl;
        private String buttonScript;
        private String buttonUrl;

        public String getTaskName() {
            return taskName;
        }

        public String getTaskSubName() {
            return taskSubName;
        }

        public String getTaskDesc() {
            return taskDesc;
        }

        public String getTaskImageUrl() {
            return taskImageUrl;
        }

        public String getButtonScript() {
            return buttonScript;
        }

        public String getButtonUrl() {
            return buttonUrl;
        }
    }
}
