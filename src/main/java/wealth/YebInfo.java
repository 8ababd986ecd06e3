package wealth;

public class YebInfo {
}
