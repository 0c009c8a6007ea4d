/*
 * Request body of a withdrawal built from plans: a list of PlanStrategiesBean, each pairing a plan
 * id with the number of times that plan is taken.
 */
package cn.evmerix.data.data.bean.pay;

import java.util.List;

/**
 * Request body of a withdrawal: how many times each plan is taken.
 */
public class PostWithdrawBean {
    private List<PlanStrategiesBean> planStrategies;

    public void setPlanStrategies(List<PlanStrategiesBean> planStrategies) {
        this.planStrategies = planStrategies;
    }

    /**
     * One entry of that list; for example, planId 3 with times 2 asks for plan 3 twice. Both are
     * primitives, so unset values are 0.
     */
    public static class PlanStrategiesBean {
        private int planId;
        private int times;

        public int getPlanId() {
            return planId;
        }

        public void setPlanId(int planId) {
            this.planId = planId;
        }

        public int getTimes() {
            return times;
        }

        public void setTimes(int times) {
            this.times = times;
        }
    }
}
