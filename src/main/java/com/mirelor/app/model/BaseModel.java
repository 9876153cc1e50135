package com.mirelor.app.model;

public class BaseModel {
}
