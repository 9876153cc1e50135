package app.study.db;

/**
 * The lock object of the study DAOs that open the bundled database (see TipsDao).
 */
public final class DrugContract {
}
