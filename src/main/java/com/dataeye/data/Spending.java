package com.dataeye.data;

public class Spending {
}
