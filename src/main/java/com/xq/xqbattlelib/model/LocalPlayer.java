package com.xq.xqbattlelib.model;

/**
 * This device's player as the app hands it to the room.
 */
public class LocalPlayer {
    public String name;
    public String avatar;
    public FireProps[] fireProp;

    public enum FireProps {
        /**
         * sign is the number sent for each prop; Player.attackModes holds these numbers.
         */
        GUN(1), GRENADES(2);

        private final int sign;

        FireProps(int sign) {
            this.sign = sign;
        }

        public int getSign() {
            return sign;
        }
    }
}
