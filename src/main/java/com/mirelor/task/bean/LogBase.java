package com.mirelor.task.bean;

/**
 * A day's group of drug (ModelDrugLog) or sport (ModelSportLog) entries in the task logs.
 */
public class LogBase {
}
