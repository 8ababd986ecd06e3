package gametype;

public class GameTypeList {
}
