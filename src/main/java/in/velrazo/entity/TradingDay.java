package in.velrazo.entity;

/**
 * Element type of a trading-day list; no member is read.
 */
public class TradingDay {

}
