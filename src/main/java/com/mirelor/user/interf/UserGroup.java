/*
 * Declares fifteen enum constants naming user groups, with no fields, methods or per-constant
 * behaviour defined here.
 */
package com.mirelor.user.interf;

/**
 * 用户组定义.
 */
public enum UserGroup {
    DefaultAgeGroup,
    ChildrenGroup,
    AdultOneGroup,
    AdultTwoGroup,
    AdultThreeGroup,
    MiddleOldOneGroup,
    MiddleOldTwoGroup,
    MiddleOldThreeGroup,
    ElderlyOneGroup,
    ElderlyTwoGroup,
    ElderlyThreeGroup,
    ComplicationsGroup,
    DmTypeOtherGroup,
    PregnantOneGroup,
    PregnantTwoGroup
}
