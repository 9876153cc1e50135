package app.database;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The daily calorie targets that the diet screens (intake, consumption, sport and food advice) rest on. */
@RunWith(RobolectricTestRunner.class)
public class IntakeAndConsumeTest {

    @Test
    public void intakeFollowsTheBmiBandAndSportLevelAndAProfilelessUserGetsTheDefaults() {
        UserDbManager manager = UserDbManager.getInstance(RuntimeEnvironment.getApplication());
        // 170 cm, 65 kg: BMI 22.5, middle band; a man at sport level 1 takes 2.89 * 22 * 22.5 kcal
        float[] man = manager.getIntakeAndConsume(45, 170, 65, 1, 1);
        assertEquals(1430.55f, man[0], 0.1f);
        // a woman of the same build takes 20 instead of 22 per unit
        assertEquals(1300.5f, manager.getIntakeAndConsume(45, 170, 65, 2, 1)[0], 0.1f);
        // 90 kg at 170 cm is above 24: sport level 3 gives 30 per kg-unit
        assertEquals(2.89f * 22 * 30, manager.getIntakeAndConsume(45, 170, 90, 1, 3)[0], 0.1f);
        assertTrue(man[1] < man[0]);
        // without a profile: a 45 year old man of 170 cm and 65 kg at sport level 1
        assertArrayEquals(man, manager.getIntakeAndConsume(null), 0.01f);
    }
}
