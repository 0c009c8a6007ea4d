/*
 * Read-only consumption level of the user: the current rank, the accumulated consumption amount
 * and, nested, the amount the next rank requires.
 */
package cn.evmerix.data.data.bean.socialProfile;

/**
 * The user's consumption level, experience and the next level.
 */
public class LevelAccountBean {
    private int consumptionRank;
    private double consumptionAccAmount;
    /**
     * This stays null when the data carries no next-rank object, so reading
     * getRequireConsumptionAmount through it needs a null check first.
     */
    private NextConsumptionRankBean nextConsumptionRank;

    public int getConsumptionRank() {
        return consumptionRank;
    }

    public double getConsumptionAccAmount() {
        return consumptionAccAmount;
    }

    public NextConsumptionRankBean getNextConsumptionRank() {
        return nextConsumptionRank;
    }

    public static class NextConsumptionRankBean {
        private double requireConsumptionAmount;

        public double getRequireConsumptionAmount() {
            return requireConsumptionAmount;
        }
    }
}
