package dragon;

public class DragonItem {
}
